package org.evvatix.example;

import java.awt.image.BufferedImage;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;
import org.evvatix.engine.core.Timer;
import org.evvatix.renderEngine.core.camera.StandardCamera;
import org.evvatix.renderEngine.core.font.Font;
import org.evvatix.renderEngine.core.gl.OpenGLWorker;
import org.evvatix.renderEngine.core.gl.texture.Texture;
import org.evvatix.renderEngine.core.model.Model;
import org.evvatix.renderEngine.core.ui.LoadingBar;
import org.evvatix.renderEngine.core.ui.button.Button;
import org.evvatix.renderEngine.core.ui.display.GameDisplay;

/**
 * The engine's short example: an 800x600 window with a button that fills a loading bar by 10 % a
 * click, and the in-game console on F1.
 */
public class Example {
	public static void main(String[] args) {
		OpenGLWorker.loadLibrary("target/natives");
		// The fonts are loaded once the display, and so the GL context, exists.
		Font font = new Font("default", 8, 1, Font.TEXT_TYPE_ASCII);
		GameDisplay gameDisplay = new GameDisplay(false, false, 800, 600, 0, 0, 0, 0, Keyboard.KEY_F1, 60, 0.2F, 0.2F, 0.2F, 0.5F,
				"evvatix engine example", null, null, null, font, font);
		font.load();
		Model.loadFiles();
		Model.loadAllGraphics();
		OpenGLWorker.init3d();
		OpenGLWorker.setMatrix(0, OpenGLWorker.calculateProjectionMatrix(800F / 600F, 70, 0.01F, 100, null));
		OpenGLWorker.setMatrix(1, OpenGLWorker.calculateViewMatrix(null));
		StandardCamera camera = new StandardCamera(0.2);

		// The bar's texture: its left pixel for the empty bar, its right pixel for the filled part.
		BufferedImage barImage = new BufferedImage(2, 1, BufferedImage.TYPE_INT_ARGB);
		barImage.setRGB(0, 0, 0xFF404040);
		barImage.setRGB(1, 0, 0xFF00C000);
		LoadingBar bar = new LoadingBar(new Texture(barImage).getTextureId(), 0, new float[] { 0.25F, 0.5F, 0.25F, 0.5F, 0.25F, 0.5F, 0.25F, 0.5F,
				0.75F, 0.5F, 0.75F, 0.5F, 0.75F, 0.5F, 0.75F, 0.5F }, font);
		bar.setPosition(300, 330);
		bar.setSize(200, 20);
		Button button = new Button(0, event -> bar.addToPercent(10));
		button.setTexture(new Texture("img/white.png")).setButtonTextureCoordinates(new float[] { 0, 0, 1, 0, 1, 1, 0, 1, 0, 0, 1, 0, 1, 1, 0, 1,
				0, 0, 1, 0, 1, 1, 0, 1, 0, 0, 1, 0, 1, 1, 0, 1 });
		button.setPosition(350, 260);
		button.setSize(100, 40);

		Timer second = new Timer(1);
		int frames = 0, frameRate = 0;
		while (!Display.isCloseRequested()) {
			OpenGLWorker.clearDisplay();
			// 3D pass
			OpenGLWorker.reInit3d();
			camera.move();
			OpenGLWorker.setMatrix(1, OpenGLWorker.calculateViewMatrix(OpenGLWorker.getMatrix(1)));
			gameDisplay.render3dObjects(camera);
			camera.resetAll();
			// 2D pass
			OpenGLWorker.init2d(800, 600);
			button.checkCursorOver(Mouse.getX(), 600 - Mouse.getY());
			button.render();
			bar.render(LoadingBar.RENDER_REGULAR, null);
			frames++;
			if (second.time()) {
				frameRate = frames;
				frames = 0;
			}
			gameDisplay.tick(frameRate);
		}
		Display.destroy();
	}
}
