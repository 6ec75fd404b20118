package org.evvatix.renderEngine.core.ui.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import javax.imageio.ImageIO;

import org.evvatix.GLTestBase;
import org.evvatix.renderEngine.core.RenderOptions;
import org.evvatix.renderEngine.core.camera.StandardCamera;
import org.evvatix.renderEngine.core.font.Font;
import org.evvatix.renderEngine.core.gl.OpenGLWorker;
import org.evvatix.renderEngine.core.model.Model;
import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;

/**
 * The game window with its console, driven by key presses as a user's.
 */
public class GameDisplayTest extends GLTestBase {
	private static GameDisplay gameDisplay;

	@BeforeClass
	public static void openGameDisplay() throws Exception {
		// The GameDisplay opens the window itself, with icons and a cursor image.
		Display.destroy();
		for (int size : new int[] { 16, 32 }) {
			ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB), "png", new File("target/icon" + size + ".png"));
		}
		Font font = new Font("default", 8, 1, Font.TEXT_TYPE_ASCII);
		gameDisplay = new GameDisplay(false, false, 800, 600, 16, 16, 0, 0, Keyboard.KEY_F1, 200, 1, 0, 0, 1, "evvatix test", "target/icon16.png",
				"target/icon32.png", "target/icon16.png", font, font);
		font.load();
	}

	private static KeyHandler keys() {
		return KeyHandler.getKeyHandler();
	}

	/** The console line: the console's string is the first the new KeyHandler holds. */
	private static String line() {
		return keys().getString(0) + "|" + keys().getStringEnd(0);
	}

	private static void ticks(int count) {
		for (int i = 0; i < count; i++) {
			robot.delay(20);
			gameDisplay.tick(42);
		}
	}

	/** Presses and releases a key while the game runs. */
	private static void key(int awtKey) {
		robot.keyPress(awtKey);
		ticks(2);
		robot.keyRelease(awtKey);
		ticks(2);
	}

	private static void type(String text) {
		for (char c : text.toCharArray()) {
			key(KeyEvent.getExtendedKeyCodeForChar(c));
		}
	}

	/** Draws one frame of the console on a cleared screen, leaving it in the back buffer. */
	private static void frame() {
		OpenGLWorker.clearDisplay();
		OpenGLWorker.init2d(800, 600);
		GL11.glLoadIdentity();
		gameDisplay.getConsole().tick(42);
	}

	@Test
	public void windowOpensFromTheNatives() {
		assertEquals(new File("target/natives/linux").getAbsolutePath(), System.getProperty("org.lwjgl.librarypath"));
		assertEquals("evvatix test", Display.getTitle());
		assertNotNull(Mouse.getNativeCursor());
		OpenGLWorker.updateDisplaySize(800, 600);
		OpenGLWorker.updateDisplaySettings(false, false);
		GL11.glClearColor(0, 0, 1, 1);
		OpenGLWorker.clearDisplay();
		GL11.glClearColor(0, 0, 0, 1);
		assertEquals(0x0000FF, pixel(400, 300));
		assertEquals(800, Display.getWidth());
	}

	@Test
	public void consoleTakesTypingAndRunsCommands() {
		robot.mouseMove(400, 300);
		frame();
		assertEquals(0, pixel(400, 590));
		key(KeyEvent.VK_F1);
		frame();
		// the red overlay covers the bottom of the window while the console is open
		assertEquals(0xFF0000, pixel(400, 590));

		type("ab");
		key(KeyEvent.VK_LEFT);
		type("c");
		assertEquals("ac|b", line());
		key(KeyEvent.VK_BACK_SPACE);
		assertEquals("a|b", line());
		key(KeyEvent.VK_DELETE);
		key(KeyEvent.VK_RIGHT);
		assertEquals("a|", line());
		key(KeyEvent.VK_BACK_SPACE);

		// a command without its argument is reported, the console goes on
		PrintStream err = System.err;
		ByteArrayOutputStream report = new ByteArrayOutputStream();
		System.setErr(new PrintStream(report, true));
		type("framerate");
		key(KeyEvent.VK_ENTER);
		System.setErr(err);
		assertTrue(report.toString().contains("Exception"));
		assertEquals("|", line());

		frame();
		assertEquals(0, pixel(790, 10));
		for (String command : new String[] { "framerate true", "diagram.ram true", "diagram.time true", "dir.cursor true" }) {
			type(command);
			key(KeyEvent.VK_ENTER);
		}
		robot.delay(600);
		frame();
		// the frame rate at the top right, the memory diagram in blue and the frame time in green
		assertEquals(0xFFFFFF, pixel(797, 10));
		assertEquals(0x0000FF, pixel(100, 199) & 0x0000FF);
		assertNotEquals(0, pixel(399, 197) & 0x00FF00);

		Model.loadFiles();
		Model.loadAllGraphics();
		OpenGLWorker.clearDisplay();
		init3d();
		gameDisplay.render3dObjects(new StandardCamera(1));
		// the pointer model in front of the camera
		assertEquals(0xFFFFFF, pixel(400, 300));

		// closed, the console takes no typing
		key(KeyEvent.VK_F1);
		type("xy");
		assertEquals("|", line());
	}

	@Test
	public void tickKeepsTheFrameRate() {
		RenderOptions.setFrameRate(60);
		long start = System.nanoTime();
		for (int i = 0; i < 30; i++) {
			gameDisplay.tick(0);
		}
		long fast = System.nanoTime() - start;
		RenderOptions.setFrameRate(20);
		start = System.nanoTime();
		for (int i = 0; i < 30; i++) {
			gameDisplay.tick(0);
		}
		long slow = System.nanoTime() - start;
		RenderOptions.setFrameRate(60);
		assertTrue("ratio " + (double) slow / fast, slow > 2 * fast && slow < 4 * fast);
	}
}
