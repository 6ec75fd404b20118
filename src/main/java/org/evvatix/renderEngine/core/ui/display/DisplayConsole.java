/*
 * Draws a toggleable in-game console and runs a list of overlay commands once per frame. The
 * constructor uploads the console's overlay quad and tinted texture. It also registers a text slot
 * with KeyHandler and builds four commands, two of which share the overlay texture and a 200 by
 * 200 quad. Each tick polls the toggle key and runs typed input on Return. It then draws the
 * console if open, sends "render" to every command, draws the frame rate and updates both
 * diagrams.
 */
package org.evvatix.renderEngine.core.ui.display;

import java.awt.image.BufferedImage;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

import org.lwjgl.BufferUtils;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL15;
import org.evvatix.engine.core.ui.cli.CommandException;
import org.evvatix.engine.core.ui.cli.Executable;
import org.evvatix.renderEngine.core.camera.StandardCamera;
import org.evvatix.renderEngine.core.font.Font;
import org.evvatix.renderEngine.core.gl.OpenGLWorker;
import org.evvatix.renderEngine.core.gl.TextureHandler;
import org.evvatix.renderEngine.core.gl.renderable.GLBuffer;
import org.evvatix.renderEngine.core.gl.texture.Texture;

public class DisplayConsole {

	public List<Executable> getCommands() {
		return this.commands;
	}

	/**
	 * Whether the console is open; toggled only on the first tick the console key is down.
	 */
	private boolean toggle;
	/**
	 * True while the console key was held last tick, so holding the key toggles once rather than
	 * every frame.
	 */
	private boolean pressed;
	private int consoleKey;
	/**
	 * Frame counter for the blinking caret, cycling from 0 up to 61 and back to 0 in render.
	 */
	private int tick;
	/**
	 * Handle of the KeyHandler text slot holding the typed line, assigned in setUpOverlay.
	 */
	private int stringId;
	private Font font;
	private GLBuffer overlayVertex = new GLBuffer(OpenGLWorker.THREE_DIMENSIONAL_FLOAT_POINTER);
	private GLBuffer overlayTexCoord = new GLBuffer(OpenGLWorker.THREE_DIMENSIONAL_FLOAT_POINTER);
	private Texture overlayTexture = new Texture();
	private List<Executable> commands = new ArrayList<>();
	private FrameRateOverlay frameRateOverlay;
	private DiagramRamUsage digRam;
	private DiagramNanoSecPerframe digTime;
	private DirectionCursor dir;

	public DisplayConsole(int toggleKey, float overlayRed, float overlayGreen, float overlayBlue, float overlayAlpha,
			Font font, Font frameRateFont) {
		this.font = font;
		this.consoleKey = toggleKey;
		this.setUpOverlay(overlayRed, overlayGreen, overlayBlue, overlayAlpha);

		// Shared two-component quad, 200 by 200 units with full 0..1 texture coordinates, passed
		// to both diagrams.
		GLBuffer vertexC = new GLBuffer(OpenGLWorker.TWO_DIMENSIONAL_FLOAT_POINTER);
		GLBuffer textureC = new GLBuffer(OpenGLWorker.TWO_DIMENSIONAL_FLOAT_POINTER);

		FloatBuffer buffer = BufferUtils.createFloatBuffer(8);

		buffer.put(new float[] { 0, 0, 200, 0, 200, 200, 0, 200 });
		buffer.flip();
		vertexC.uploadData(GL15.GL_STATIC_DRAW, buffer);

		// clear resets position and limit so the same 8-float buffer can be refilled; flip then
		// sets the limit to the 8 written values.
		buffer.clear();

		buffer.put(new float[] { 0, 0, 1, 0, 1, 1, 0, 1 });
		buffer.flip();
		textureC.uploadData(GL15.GL_STATIC_DRAW, buffer);

		buffer = null;

		// Insertion order is also lookup order in checkCommands, where the first command whose
		// name matches is run.
		this.commands.add(this.frameRateOverlay = new FrameRateOverlay(frameRateFont));
		this.commands.add(this.digRam = new DiagramRamUsage(1, 20, this.overlayTexture, vertexC, textureC));
		this.commands.add(this.digTime = new DiagramNanoSecPerframe(2, 40, this.overlayTexture, vertexC, textureC));
		this.commands.add(this.dir = new DirectionCursor());
	}

	private void setUpOverlay(float overlayRed, float overlayGreen, float overlayBlue, float overlayAlpha) {
		FloatBuffer buffer = BufferUtils.createFloatBuffer(12);

		// Four corners at three floats each, hence the 12-float buffer.
		buffer.put(new float[] { 0, 0, 0, 1, 0, 0, 1, 1, 0, 0, 1, 0 });
		buffer.flip();
		this.overlayTexCoord.uploadData(GL15.GL_STATIC_DRAW, buffer);

		buffer.clear();

		// Quad spans 1920 by 600 units from the origin, a fixed size independent of the display.
		buffer.put(new float[] { 0, 0, 0, 1920, 0, 0, 1920, 600, 0, 0, 600, 0 });
		buffer.flip();
		this.overlayVertex.uploadData(GL15.GL_STATIC_DRAW, buffer);

		buffer = null;

		ImageIcon icon = new ImageIcon("img/white.png");

		// Copying the icon into an ARGB image gives the texture conversion one pixel format; the
		// given colour components are passed along with it.
		BufferedImage img = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);

		img.getGraphics().drawImage(icon.getImage(), 0, 0, null);

		this.overlayTexture.setTextureId(TextureHandler.convertImageToTexture(GL11.GL_REPEAT, GL11.GL_LINEAR,
				GL11.GL_NEAREST, overlayRed, overlayGreen, overlayBlue, overlayAlpha, img));

		icon = null;
		img = null;

		// Registers an empty slot; the returned id is used for every later read, write and reset
		// of the console line.
		this.stringId = KeyHandler.getKeyHandler().addString(false, "", "");
	}

	public void tick(int lastFrameRate) {
		this.checkCommands();
		if (this.toggle) {
			this.render();
		}
		// Each command gets {"render"}; a CommandException is printed and the loop moves on to the
		// next command.
		for (int i = 0; i < this.commands.size(); i++) {
			try {
				this.commands.get(i).execute(new String[] { "render" });
			} catch (CommandException e) {
				e.printStackTrace();
			}
		}
		frameRateOverlay.render(lastFrameRate);
		this.digRam.update();
		this.digTime.update();
	}

	private void render() {
		// Moves up to 50 units below the display height, draws the overlay, then undoes the same
		// translation so later drawing keeps the original matrix.
		GL11.glTranslatef(0, Display.getHeight() - 50, 0);
		OpenGLWorker.renderVboWithTexture(GL11.GL_QUADS, 0, 4, this.overlayVertex, null,
				new Texture[] { this.overlayTexture }, new GLBuffer[] { this.overlayTexCoord });
		GL11.glTranslatef(0, -(Display.getHeight() - 50), 0);
		// Blink cycle: ticks 0 to 30 insert a space between the text before and after the cursor,
		// ticks 31 to 61 insert "\r", and tick 61 resets the counter to 0.
		if (this.tick > 30 && this.tick <= 60) {
			font.setupRender();
			font.render(">" + KeyHandler.getKeyHandler().getString(this.stringId) + "\r"
					+ KeyHandler.getKeyHandler().getStringEnd(this.stringId), 5, Display.getHeight() - 25, Font.TEXT_ALIGNMENT_EAST,
					Font.TEXT_ALIGNMENT_CENTER);
			font.finishRender();
			this.tick++;
		} else if (this.tick > 60) {
			font.setupRender();
			font.render(">" + KeyHandler.getKeyHandler().getString(this.stringId) + "\r"
					+ KeyHandler.getKeyHandler().getStringEnd(this.stringId), 5, Display.getHeight() - 25, Font.TEXT_ALIGNMENT_EAST,
					Font.TEXT_ALIGNMENT_CENTER);
			font.finishRender();
			this.tick = 0;
		} else {
			font.setupRender();
			font.render(">" + KeyHandler.getKeyHandler().getString(this.stringId) + " "
					+ KeyHandler.getKeyHandler().getStringEnd(this.stringId), 5, Display.getHeight() - 25, Font.TEXT_ALIGNMENT_EAST,
					Font.TEXT_ALIGNMENT_CENTER);
			font.finishRender();
			this.tick++;
		}
	}

	public void render3dObjects(StandardCamera cam) {
		this.dir.render(cam);
	}

	private void checkCommands() {
		// Opening releases the mouse and routes typed keys into the slot; closing grabs the mouse
		// and stops routing.
		if (Keyboard.isKeyDown(this.consoleKey)) {
			if (!this.toggle && !this.pressed) {
				this.toggle = true;
				Mouse.setGrabbed(false);
				KeyHandler.getKeyHandler().setWriteTo(true, this.stringId);
			} else if (!this.pressed) {
				this.toggle = false;
				Mouse.setGrabbed(true);
				KeyHandler.getKeyHandler().setWriteTo(false, this.stringId);
			}
			this.pressed = true;
		} else {
			this.pressed = false;
		}
		// Runs every tick Return is held, but the slot is cleared after the first run, so later
		// ticks hit the empty-string return.
		if (this.toggle && Keyboard.isKeyDown(Keyboard.KEY_RETURN)) {
			String fullString = KeyHandler.getKeyHandler().getString(this.stringId) + KeyHandler.getKeyHandler().getStringEnd(this.stringId);
			if (fullString.equals("")) {
				return;
			}
			// For example "framerate true" becomes {"framerate", "true"}; the name token stays at
			// index 0 of what execute receives.
			String[] subs = fullString.split(" ");
			for (Executable exec : this.commands) {
				// Input made only of spaces splits into an empty array
				if (subs.length > 0 && exec.getName().equals(subs[0])) {
					try {
						exec.execute(subs);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}
			// Cleared after any non-empty input, whether or not a command matched.
			KeyHandler.getKeyHandler().setStrings(this.stringId, "", "");
			subs = null;
		}
	}
}
