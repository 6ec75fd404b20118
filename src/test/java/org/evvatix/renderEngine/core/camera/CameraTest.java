/*
 * Checks StandardCamera and MovementHandler on a real display: resetAll must leave an identity
 * view, mouse look with a grabbed pointer must wrap yaw, and keys from a bindings file must move
 * the camera along its yaw. Input comes from the AWT Robot and reaches LWJGL through the base
 * class's settle().
 */
package org.evvatix.renderEngine.core.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.FloatBuffer;
import java.nio.file.Files;

import org.evvatix.GLTestBase;
import org.evvatix.renderEngine.core.gl.OpenGLWorker;
import org.junit.Test;
import org.lwjgl.input.Mouse;

public class CameraTest extends GLTestBase {

	@Test
	public void resetAllUndoesMove() {
		StandardCamera camera = new StandardCamera(1);
		camera.teleport(1, 2, 3);
		camera.setRotation(30, 20, 10);
		camera.move();
		camera.resetAll();
		float[] matrix = new float[16];
		FloatBuffer view = OpenGLWorker.calculateViewMatrix(null);
		view.get(matrix);
		// An identity view shows resetAll took back the translation and all three rotations that
		// move applied.
		assertArrayEquals(new float[] { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 }, matrix, 1e-5F);
	}

	@Test
	public void mouseLookWrapsYawPast360() {
		StandardCamera camera = new StandardCamera(0.5);
		camera.setRotation(350, 0, 0);
		Mouse.setGrabbed(true);
		try {
			settle();
			// Reading DX once drops motion gathered before, so only the 40-pixel move counts.
			Mouse.getDX();
			robot.mouseMove(440, 300);
			settle();
			camera.setCameraRotationVariables();
		} finally {
			Mouse.setGrabbed(false);
		}
		// At sensitivity 0.5, 40 pixels turn yaw by 20 degrees: 350 + 20 = 370, which wraps to 10.
		assertEquals(10, camera.getCameraRotationVariables("yaw"), 1e-9);
	}

	private static void hold(int awtKey, StandardCamera camera, MovementHandler handler, double yaw) {
		camera.teleport(0, 0, 0);
		camera.setRotation(yaw, 0, 0);
		robot.keyPress(awtKey);
		settle();
		// One move() while the key is down; the release is settled before the next hold, so the
		// key is not seen as still held.
		handler.move();
		robot.keyRelease(awtKey);
		settle();
	}

	@Test
	public void keyBindingsMoveTheCamera() throws Exception {
		File config = File.createTempFile("evvatix", ".cfg");
		config.deleteOnExit();
		// These are LWJGL key codes for W, S, A and D.
		Files.write(config.toPath(), "forward=17\nbackward=31\nleft=30\nright=32\n".getBytes());
		StandardCamera camera = new StandardCamera(1);
		// The path is passed without its .cfg ending; each move call goes 2 units.
		MovementHandler handler = new MovementHandler(2, camera, config.getPath().replaceAll("\\.cfg$", ""));
		handler.loadKeyCodes();
		robot.mouseMove(400, 300);

		hold(KeyEvent.VK_W, camera, handler, 0);
		assertEquals(2, camera.getCameraCords('z'), 1e-9);
		assertEquals(0, camera.getCameraCords('x'), 1e-9);
		// At yaw 90 forward moves along -x instead of +z.
		hold(KeyEvent.VK_W, camera, handler, 90);
		assertEquals(-2, camera.getCameraCords('x'), 1e-9);
		assertEquals(0, camera.getCameraCords('z'), 1e-9);
		hold(KeyEvent.VK_D, camera, handler, 0);
		assertEquals(-2, camera.getCameraCords('x'), 1e-9);
		hold(KeyEvent.VK_S, camera, handler, 0);
		assertEquals(-2, camera.getCameraCords('z'), 1e-9);
		// no key held, no move
		hold(KeyEvent.VK_SHIFT, camera, handler, 0);
		assertEquals(0, camera.getCameraCords('x'), 1e-9);
		assertEquals(0, camera.getCameraCords('z'), 1e-9);
	}
}
