/*
 * Tests Sprite and DepthSprite without a GL context. Textures are built with no image, and
 * coordinate arrays carry the frame number in their first float so it can be read back. The tests
 * cover timer pacing, wrapping and clamping of the frame index, the render mode setting how many
 * floats make a frame, and the vertex positions of a camera-facing quad.
 */
package org.evvatix.renderEngine.core.gl.texture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.evvatix.engine.core.Timer;
import org.junit.Test;
import org.lwjgl.opengl.GL11;

public class SpriteTest {

	/** Quad frames, 2 floats a vertex, whose every u is the frame's number. */
	private static float[] coords(int frames) {
		float[] coords = new float[frames * 8];
		for (int i = 0; i < coords.length; i += 2) {
			// Integer division: floats 0 to 7 hold u 0, floats 8 to 15 hold u 1, and so on, while
			// every v stays 0.
			coords[i] = i / 8;
		}
		return coords;
	}

	private static Sprite sprite(int frames) {
		return new Sprite(new Texture()).setTextureCoords(coords(frames));
	}

	private static int frame(Sprite sprite) {
		return (int) sprite.getCurrentSprite()[0];
	}

	@Test
	public void timerPacesTheFrames() throws Exception {
		Sprite sprite = sprite(4).setTimer(new Timer(10));
		// Ticks that come before the timer is due leave frame 0; after 150 ms a single tick moves
		// to frame 1.
		sprite.tick().tick().tick();
		assertEquals(0, frame(sprite));
		Thread.sleep(150);
		sprite.tick();
		assertEquals(1, frame(sprite));

		Timer timer = new Timer(2);
		int trues = 0;
		for (long end = System.nanoTime() + 1000000000L; System.nanoTime() < end;) {
			trues += timer.time() ? 1 : 0;
		}
		// Polling Timer(2) for one second has to fire once or twice, since where the first period
		// starts can vary.
		assertTrue(trues >= 1 && trues <= 2);
	}

	@Test
	public void framesWrapAndClamp() {
		Sprite sprite = sprite(3).setSprite(10);
		// With three frames, 10 clamps to the last frame, 2; next wraps from 2 to 0, last wraps
		// from 0 back to 2, and -1 clamps to 0.
		assertEquals(2, frame(sprite));
		assertEquals(0, frame(sprite.nextSprite()));
		assertEquals(2, frame(sprite.lastSprite()));
		assertEquals(0, frame(sprite.setSprite(-1)));
		// the same 24 floats hold four triangle frames but three quad frames
		sprite.setRenderMode(GL11.GL_TRIANGLES).setSprite(3);
		// A triangle frame is 3 vertices × 2 floats = 6, so 24 floats make frames 0 to 3; a quad
		// frame is 8 floats, so the index clamps to 2.
		assertEquals(2, frame(sprite.setRenderMode(GL11.GL_QUADS)));
	}

	@Test
	public void depthSpriteFacesTheCamera() {
		DepthSprite sprite = new DepthSprite(new Texture());
		sprite.setX(1).setY(2).setZ(3).setSize(2, 1);
		float[] none = sprite.getVertexArray(DepthSprite.ROTATION_NONE, 90, 0);
		// Size (2, 1) centred on x 1 runs from x 0 to 2, and y is 2 plus half the height, 2.5.
		assertArrayEquals(new float[] { 0, 2.5F, 3, 2, 2.5F, 3 }, java.util.Arrays.copyOf(none, 6), 1e-5F);
		// yaw 90 turns the quad's width onto z
		float[] facing = sprite.getVertexArray(DepthSprite.ROTATION_FACE_CAMERA, 90, 0);
		assertArrayEquals(new float[] { 1, 2.5F, 2, 1, 2.5F, 4 }, java.util.Arrays.copyOf(facing, 6), 1e-5F);
		// frames of 2-float coordinates counted as 4, handed on as 3 floats a vertex for render3d
		sprite.setTextureCoords(coords(4)).nextSprite().nextSprite();
		// Two nextSprite calls make frame 2 current, so each of its four (u, v, 0) entries starts
		// with 2.
		assertArrayEquals(new float[] { 2, 0, 0, 2, 0, 0, 2, 0, 0, 2, 0, 0 }, sprite.getCurrentSprite(), 0);
	}
}
