/*
 * Creates the game window and owns the console that draws over it. The constructor chooses one of
 * four createDisplay calls by which of the 16-pixel icon path and cursor path are null. It then
 * starts KeyHandler and only afterwards builds the DisplayConsole, whose constructor uploads GL
 * buffers and registers a KeyHandler slot. tick is called once per frame and render3dObjects
 * forwards the camera to the console.
 */
package org.evvatix.renderEngine.core.ui.display;

import java.nio.ByteBuffer;

import javax.swing.ImageIcon;

import org.lwjgl.opengl.Display;
import org.evvatix.renderEngine.core.RenderOptions;
import org.evvatix.renderEngine.core.camera.StandardCamera;
import org.evvatix.renderEngine.core.font.Font;
import org.evvatix.renderEngine.core.gl.OpenGLWorker;
import org.evvatix.renderEngine.core.gl.TextureHandler;

public class GameDisplay {

	public DisplayConsole getConsole() {
		return this.console;
	}
	private DisplayConsole console;

	public GameDisplay(boolean fullscreen, boolean vSync, int width, int height, int cursorXSize, int cursorYSize,
			int cursorXOffset, int cursorYOffset, int consoleKey, float keyHandlerTickRate, float consoleOverlayRed,
			float consoleOverlayGreen, float consoleOverlayBlue, float consoleOverlayAlpha, String title,
			String locationIcon16, String locationIcon32, String cursorLocation, Font font, Font frameRateFont) {
		// locationIcon32 is read only alongside locationIcon16.
		if (locationIcon16 == null && cursorLocation == null) {
			// Without a cursor image the cursor size and offset arguments are passed as zeros, so
			// the given values are ignored.
			OpenGLWorker.createDisplay(width, height, 0, 0, 0, 0, title, fullscreen, vSync, null, null);
		} else if (cursorLocation == null) {
			// Both icon paths are loaded into byte buffers; the 32-pixel path is expected to be
			// valid whenever the 16-pixel one is non-null.
			OpenGLWorker.createDisplay(width, height, 0, 0, 0, 0, title, fullscreen, vSync,
					new ByteBuffer[] { TextureHandler.convertImageIconToByteBuffer(new ImageIcon(locationIcon16)),
							TextureHandler.convertImageIconToByteBuffer(new ImageIcon(locationIcon32)) },
					null);
		} else if (locationIcon16 == null) {
			OpenGLWorker.createDisplay(width, height, cursorXSize, cursorYSize, cursorXOffset, cursorYOffset, title,
					fullscreen, vSync, null, TextureHandler.convertImageToIntBuffer(cursorLocation));
		} else {
			OpenGLWorker.createDisplay(width, height, cursorXSize, cursorYSize, cursorXOffset, cursorYOffset, title,
					fullscreen, vSync,
					new ByteBuffer[] { TextureHandler.convertImageIconToByteBuffer(new ImageIcon(locationIcon16)),
							TextureHandler.convertImageIconToByteBuffer(new ImageIcon(locationIcon32)) },
					TextureHandler.convertImageToIntBuffer(cursorLocation));
		}

		// Started before the console is built, since the DisplayConsole constructor calls
		// KeyHandler.getKeyHandler().
		KeyHandler.start(keyHandlerTickRate);

		this.console = new DisplayConsole(consoleKey, consoleOverlayRed, consoleOverlayGreen, consoleOverlayBlue,
				consoleOverlayAlpha, font, frameRateFont);
	}

	public void tick(int frameRate) {
		// Console drawing happens before Display.update presents the frame, and sync then caps the
		// loop at RenderOptions.getFrameRate().
		this.console.tick(frameRate);
		Display.update();
		Display.sync(RenderOptions.getFrameRate());
	}

	public void render3dObjects(StandardCamera cam) {
		this.console.render3dObjects(cam);
	}
}
