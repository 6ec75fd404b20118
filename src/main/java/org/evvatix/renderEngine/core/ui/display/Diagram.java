/*
 * Keeps a fixed-length list of integer samples and draws it as a row of textured quads across a
 * 200-unit square, beside an overlay given to the constructor. update() turns the clock into ticks
 * at updateFrequency per second; on each new tick it runs the subclass's tick() to change the
 * samples and updateLine() to re-upload the vertices. It then calls render() while the render flag
 * is set. Subclasses supply textureLine and the drawing.
 */
package org.evvatix.renderEngine.core.ui.display;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL15;
import org.evvatix.engine.core.ui.cli.CommandException;
import org.evvatix.engine.core.ui.cli.Executable;
import org.evvatix.renderEngine.core.gl.OpenGLWorker;
import org.evvatix.renderEngine.core.gl.renderable.GLBuffer;
import org.evvatix.renderEngine.core.gl.texture.Texture;

/**
 * A simple Template for diagramms
 */
abstract class Diagram implements Executable
{

	/** Should the diagram be rendered */
	protected boolean render;

	/** Ammount of updates per second */
	protected int updateFrequency;

	/** A Background/Overlay for the diagramm, or null */
	protected GLBuffer overlayVertex = new GLBuffer(OpenGLWorker.TWO_DIMENSIONAL_FLOAT_POINTER), overlayTexCoord = new GLBuffer(OpenGLWorker.TWO_DIMENSIONAL_FLOAT_POINTER);

	/** Points of every line on the diagram X, Y */
	protected GLBuffer lineVertex = new GLBuffer(OpenGLWorker.TWO_DIMENSIONAL_FLOAT_POINTER), lineTexCoord = new GLBuffer(OpenGLWorker.TWO_DIMENSIONAL_FLOAT_POINTER);

	/** Current update tick */
	private long time = 0;

	/** Last update tick */
	private long lastTime = 0;

	/** The texture of the overlay, or null */
	protected Texture textureOverlay = new Texture();

	/** The texture of the line */
	protected Texture textureLine = new Texture();

	/** List of all the data points on the diagramm line */
	protected List<Integer> dataList = new ArrayList<Integer>();

	@Override
	public abstract String getName();

	@Override
	public boolean execute(String[] args) throws CommandException
	{
		if (!args[0].equals("render"))
		{
			try
			{
				// Only "true" in any case parses as true; a missing second argument throws and is
				// rethrown as a CommandException.
				render = Boolean.parseBoolean(args[1]);
			} catch (Exception e)
			{
				throw new CommandException("Invalid argumen: " + e.getMessage());
			}
		}

		return true;
	}

	@Override
	public abstract String getManPage();

	public Diagram(int updateFrequency, int dataLength, Texture overlayTexture, GLBuffer vertexData, GLBuffer textureCoordData)
	{
		this.updateFrequency = updateFrequency;
		this.overlayVertex = vertexData;
		this.overlayTexCoord = textureCoordData;
		this.textureOverlay = overlayTexture;

		// Setup the line
		for (int i = 0; i < dataLength; i++)
			dataList.add(0);

		// Allocate buffer object
		FloatBuffer buffer = BufferUtils.createFloatBuffer(8);
		buffer.put(new float[] { 0, 0, 1, 0, 1, 1, 0, 1 });
		buffer.flip();
		lineVertex.uploadData(GL15.GL_DYNAMIC_DRAW, buffer);
		buffer.clear();
		buffer.put(new float[] { 0, 0, 1, 0, 1, 1, 0, 1 });
		buffer.flip();
		lineTexCoord.uploadData(GL15.GL_STATIC_DRAW, buffer);
		buffer = null;

		updateLine();
	}

	public void update()
	{
		// Tick
		time = System.nanoTime() / (1000000000 / updateFrequency);
		// With updateFrequency 4 the divisor is 250000000, so the integer tick count rises four
		// times per second and tick() runs once per rise.
		if (time > lastTime)
		{
			lastTime = time;
			tick();
			updateLine();
		}

		// Render
		if (render) this.render();
	}

	public void updateLine()
	{
		// Each adjacent pair of samples becomes one quad of four two-float vertices, hence (size -
		// 1) * 8 floats; with one sample nothing is drawn.
		FloatBuffer buffer = BufferUtils.createFloatBuffer((dataList.size() - 1) * 8);
		for (int i = 0; i < dataList.size() - 1; i++)
		{
			// Step is 200 / size in integer maths: with 10 samples quad i spans x = 20i to 20i +
			// 20, top from sample i to sample i + 1, bottom at y = 200.
			buffer.put(new float[] { i * (200 / dataList.size()), dataList.get(i) });

			if (i == dataList.size() - 2)
			{
				// The last quad always ends at x = 200, covering the remainder: 3 samples give
				// steps of 66 and a last quad from 66 to 200.
				buffer.put(new float[] { 200, dataList.get(i + 1) });
				buffer.put(new float[] { 200, 200 });
			} else
			{
				buffer.put(new float[] { i * (200 / dataList.size()) + 200 / dataList.size(), dataList.get(i + 1) });
				buffer.put(new float[] { i * (200 / dataList.size()) + 200 / dataList.size(), 200 });
			}

			buffer.put(new float[] { i * (200 / dataList.size()), 200 });
		}
		buffer.flip();
		lineVertex.uploadData(GL15.GL_DYNAMIC_DRAW, buffer);
		buffer = null;
	}

	public void tick()
	{

	}

	public void render()
	{

	}
}
