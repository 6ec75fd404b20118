package org.evvatix;

import java.awt.AWTException;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.nio.ByteBuffer;

import org.evvatix.renderEngine.core.gl.OpenGLWorker;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;

/**
 * Opens one 800x600 display for a test class (under the README's Xvfb command, whose screen is
 * 800x600, so the window covers it and screen and window coordinates agree) and reads back what was
 * drawn.
 */
public abstract class GLTestBase {
	protected static Robot robot;

	@BeforeClass
	public static void openDisplay() throws AWTException {
		OpenGLWorker.loadLibrary("target/natives");
		OpenGLWorker.createDisplay(800, 600, 0, 0, 0, 0, "test", false, false, null, null);
		robot = new Robot();
		robot.mouseMove(400, 300);
	}

	@AfterClass
	public static void closeDisplay() {
		Display.destroy();
	}

	/** Each test starts on a cleared screen in 2D, mapped to pixels from the top-left corner. */
	@Before
	public void clear() {
		OpenGLWorker.clearDisplay();
		OpenGLWorker.init2d(800, 600);
		GL11.glLoadIdentity();
		GL11.glColor4f(1, 1, 1, 1);
	}

	/** 3D drawing: a projection in slot 0 and the identity view in slot 1, loaded. */
	protected static void init3d() {
		OpenGLWorker.init3d();
		OpenGLWorker.setMatrix(0, OpenGLWorker.calculateProjectionMatrix(800F / 600F, 70, 0.01F, 100, null));
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
		GL11.glLoadIdentity();
		OpenGLWorker.setMatrix(1, OpenGLWorker.calculateViewMatrix(null));
		OpenGLWorker.reInit3d();
	}

	/** The RGB of the drawn pixel at (x, y), counted from the window's top-left corner. */
	protected static int pixel(int x, int y) {
		ByteBuffer rgb = BufferUtils.createByteBuffer(4);
		GL11.glReadPixels(x, 599 - y, 1, 1, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, rgb);
		return (rgb.get(0) & 0xFF) << 16 | (rgb.get(1) & 0xFF) << 8 | rgb.get(2) & 0xFF;
	}

	/** Lets LWJGL take in what the robot did: the X events arrive on the next updates. */
	protected static void settle() {
		for (int i = 0; i < 5; i++) {
			robot.delay(20);
			Display.update();
		}
	}

	/** Moves the pointer to (x, y) and holds or lets go of the left button, as a user does. */
	protected static void mouse(int x, int y, boolean down) {
		robot.mouseMove(x, y);
		if (down) {
			robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		} else {
			robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		}
		settle();
	}
}
