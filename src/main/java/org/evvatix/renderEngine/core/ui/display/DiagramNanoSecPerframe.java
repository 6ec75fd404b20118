/*
 * Plots the gap between successive render() calls, scaled so one second is 200 units, drawn
 * shifted 200 units along x. Its own time and lastTime, separate from the private tick counters in
 * Diagram, are set in render() and read in tick().
 */
package org.evvatix.renderEngine.core.ui.display;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

import org.lwjgl.opengl.GL11;
import org.evvatix.renderEngine.core.gl.OpenGLWorker;
import org.evvatix.renderEngine.core.gl.TextureHandler;
import org.evvatix.renderEngine.core.gl.renderable.GLBuffer;
import org.evvatix.renderEngine.core.gl.texture.Texture;

/**
 * Displays how long a frame took to render
 */
class DiagramNanoSecPerframe extends Diagram
{

	/** Current Time in ns */
	private long time = 0;

	/** Last Time in ns */
	private long lastTime = 0;

	@Override
	public String getName()
	{
		return "diagram.time";
	}

	@Override
	public String getManPage()
	{
		return "";
	}

	public DiagramNanoSecPerframe(int updateFrequency, int dataLength, Texture overlayTexture, GLBuffer vertexData, GLBuffer textureCoordData)
	{
		super(updateFrequency, dataLength, overlayTexture, vertexData, textureCoordData);

		// Setup texture
		ImageIcon icon = new ImageIcon("img/white.png");
		BufferedImage img = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
		img.getGraphics().drawImage(icon.getImage(), 0, 0, null);

		textureLine.setTextureId(TextureHandler.convertImageToTexture(GL11.GL_REPEAT, GL11.GL_NEAREST, GL11.GL_NEAREST, 0, 1, 0, 1, img));

		// Get rid of unused resources
		icon = null;
		img = null;
	}

	@Override
	public void tick()
	{
		dataList.remove(0);
		// Drops the oldest sample and appends 200 minus the scaled gap: a 20 ms gap gives 200 - 4
		// = 196, a column spanning 196 to 200.
		dataList.add(200 - (int) ((time - lastTime) / 1000000000f * 200));
	}

	@Override
	public void render()
	{
		// Render overlay
		GL11.glTranslatef(200, 0, 0);
		OpenGLWorker.renderVboWithTexture(GL11.GL_QUADS, 0, 4, overlayVertex, null, new Texture[] { textureOverlay }, new GLBuffer[] { overlayTexCoord });

		// Render the line
		OpenGLWorker.renderVboWithTexture(GL11.GL_QUADS, 0, (dataList.size() - 1) * 4, lineVertex, null, new Texture[] { textureLine }, new GLBuffer[] { lineTexCoord });
		// Undoes the shift so later drawing starts from the same matrix.
		GL11.glTranslatef(-200, 0, 0);

		// Stamps are taken after drawing, so tick() measures one full render-to-render interval;
		// until the first render both are 0 and the sample is 200.
		lastTime = time;
		time = System.nanoTime();
	}
}
