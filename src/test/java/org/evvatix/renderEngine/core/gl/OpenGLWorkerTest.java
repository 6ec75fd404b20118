/*
 * Runs OpenGLWorker and the GL wrappers around it in the live context from GLTestBase, and checks
 * results by reading GL state or screen pixels. One vertex buffer and one texture-coordinate
 * buffer, each a 40 px quad, are drawn with a single texture, two units at once, and one pass per
 * texture. Matrix helpers are compared with known matrices, and row arrays are checked as they are
 * split into float buffers. The tests share one context, so a test that changes matrix mode,
 * blending or a texture binding sets it back.
 */
package org.evvatix.renderEngine.core.gl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.FloatBuffer;

import org.evvatix.GLTestBase;
import org.evvatix.renderEngine.core.Coordinates;
import org.evvatix.renderEngine.core.Direction;
import org.evvatix.renderEngine.core.gl.renderable.GLBuffer;
import org.evvatix.renderEngine.core.gl.renderable.Light;
import org.evvatix.renderEngine.core.gl.texture.Texture;
import org.junit.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL14;
import org.lwjgl.opengl.GL15;

public class OpenGLWorkerTest extends GLTestBase {

	/**
	 * Copies the current view matrix into 16 floats in GL's column-major order, where element 13
	 * is the y translation.
	 */
	private static float[] modelview() {
		float[] matrix = new float[16];
		OpenGLWorker.calculateViewMatrix(null).get(matrix);
		return matrix;
	}

	/**
	 * Returns a direct buffer flipped for reading: position 0 and limit at the count, as the GL
	 * upload calls expect.
	 */
	private static FloatBuffer buffer(float... values) {
		return (FloatBuffer) BufferUtils.createFloatBuffer(values.length).put(values).flip();
	}

	@Test
	public void matricesAndTransforms() {
		Coordinates cords = new Coordinates(1, 2, 3);
		cords.glTranslate();
		// Coordinates(1, 2, 3) translates y by 2, which lands in element 13.
		assertEquals(2, modelview()[13], 0);
		cords.glTranslateBack();
		assertArrayEquals(new float[] { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 }, modelview(), 0);
		Direction direction = new Direction(35, 15, 12);
		direction.glRotate();
		direction.glRotateBack();
		// Three rotations of 35, 15 and 12 degrees and their inverses leave float rounding, so a
		// tolerance of 1e-6 is allowed.
		assertArrayEquals(new float[] { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 }, modelview(), 1e-6F);

		FloatBuffer matrix = BufferUtils.createFloatBuffer(16);
		// The first matrix added here gets index 2 and can be fetched back as the same object; a
		// null still takes the next index, 3.
		assertEquals(2, OpenGLWorker.addMatrix(matrix));
		assertSame(matrix, OpenGLWorker.getMatrix(2));
		assertEquals(3, OpenGLWorker.addMatrix(null));

		// gluPerspective's matrix for a 90 degree field of view, aspect 2, near 1 and far 3
		float[] projection = new float[16];
		OpenGLWorker.calculateProjectionMatrix(2, 90, 1, 3, null).get(projection);
		// With f = 1/tan(45°) = 1: element 0 is f/aspect = 0.5, element 10 is
		// (far+near)/(near-far) = 4/-2 = -2, element 14 is 2·far·near/(near-far) = 6/-2 = -3, and
		// element 11 is -1 for the perspective divide.
		assertArrayEquals(new float[] { 0.5F, 0, 0, 0, 0, 1, 0, 0, 0, 0, -2, -1, 0, 0, -3, 0 }, projection, 1e-6F);
		// Selects the modelview stack again so later tests start from it.
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
	}

	@Test
	public void buffersAndTexturesReachTheScreen() {
		GLBuffer vertices = new GLBuffer(OpenGLWorker.TWO_DIMENSIONAL_FLOAT_POINTER).uploadData(GL15.GL_STATIC_DRAW, buffer(300, 300, 340, 300, 340, 340, 300, 340));
		GLBuffer texCoords = new GLBuffer(OpenGLWorker.TWO_DIMENSIONAL_FLOAT_POINTER).uploadData(GL15.GL_STATIC_DRAW, buffer(0, 0, 1, 0, 1, 1, 0, 1));
		// The length counts vertices, not floats: 8 floats at 2 a vertex give 4.
		assertEquals(4, vertices.getBufferLength());
		BufferedImage white = new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB);
		white.getGraphics().fillRect(0, 0, 2, 2);
		OpenGLWorker.renderVboWithTexture(GL11.GL_QUADS, 0, 4, vertices, null, new Texture[] { new Texture(white) }, new GLBuffer[] { texCoords });
		// pixel gives RGB without alpha; (320, 320) is inside the quad and (350, 320) outside, on
		// the cleared background.
		assertEquals(0xFFFFFF, pixel(320, 320));
		assertEquals(0, pixel(350, 320));

		BufferedImage red = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
		BufferedImage rightGreen = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
		for (int i = 0; i < 16; i++) {
			red.setRGB(i % 4, i / 4, 0xFFFF0000);
			rightGreen.setRGB(i % 4, i / 4, i % 4 < 2 ? 0 : 0xFF00FF00);
		}
		// two textures in one pass: white on unit 0 times red on unit 1; the next draw has unit 0 alone
		OpenGLWorker.renderVboWithTexture(GL11.GL_QUADS, 0, 4, vertices, null, new Texture[] { new Texture(white), new Texture(red) }, new GLBuffer[] { texCoords, texCoords });
		// White modulated by red gives red, so both units took part.
		assertEquals(0xFF0000, pixel(320, 320));
		OpenGLWorker.renderVboWithTexture(GL11.GL_QUADS, 0, 4, vertices, null, new Texture[] { new Texture(white) }, new GLBuffer[] { texCoords });
		// Unit 1's red does not carry over into a draw with one texture.
		assertEquals(0xFFFFFF, pixel(320, 320));

		// a pass for each texture: red, then green over the right half; a four-colour texture after
		BufferedImage four = new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB);
		four.setRGB(0, 0, 0xFFFF0000);
		four.setRGB(1, 0, 0xFF00FF00);
		four.setRGB(0, 1, 0xFF0000FF);
		four.setRGB(1, 1, 0xFFFFFFFF);
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		OpenGLWorker.renderVboWithAllTextures(GL11.GL_QUADS, 0, 4, vertices, null, new Texture[] { new Texture(red), new Texture(rightGreen) }, new GLBuffer[] { texCoords, texCoords });
		GL11.glDisable(GL11.GL_BLEND);
		// x 310 is in the left half of the 300 to 340 quad, where the green texels have alpha 0,
		// and x 330 is in the right half.
		assertEquals(0xFF0000, pixel(310, 320));
		assertEquals(0x00FF00, pixel(330, 320));
		OpenGLWorker.render2d(new Texture(four), 400, 300, 40, 40);
		// Each of the four texels covers a 20 px square, and image row 0 appears at the smaller
		// screen y.
		assertEquals(0xFF0000, pixel(410, 310));
		assertEquals(0x00FF00, pixel(430, 310));
		assertEquals(0x0000FF, pixel(410, 330));
		assertEquals(0xFFFFFF, pixel(430, 330));

		int shadowMap = OpenGLWorker.createShadowMapTexture(64);
		// Creating the shadow map leaves the 2D texture binding at 0.
		assertEquals(0, GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D));
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, shadowMap);
		// A nonzero depth size shows a depth format, and the width is the size that was passed.
		assertTrue(GL11.glGetTexLevelParameteri(GL11.GL_TEXTURE_2D, 0, GL14.GL_TEXTURE_DEPTH_SIZE) > 0);
		assertEquals(64, GL11.glGetTexLevelParameteri(GL11.GL_TEXTURE_2D, 0, GL11.GL_TEXTURE_WIDTH));
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);
	}

	@Test
	public void convertToFloatBufferSplitsRows() {
		FloatBuffer[] small = OpenGLWorker.convertToFloatBuffer(new float[][] { { 1, 2, 3 }, { 4, 5, 6 } });
		assertEquals(1, small.length);
		float[] values = new float[6];
		((FloatBuffer) small[0].flip()).get(values);
		assertArrayEquals(new float[] { 1, 2, 3, 4, 5, 6 }, values, 0);

		// 1,000,001 rows of 3 floats are expected to split after row 999,999: a first buffer of
		// 3,000,000 floats and a second of 3.
		float[][] rows = new float[1000001][];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = new float[] { i, 0, 0 };
		}
		FloatBuffer[] large = OpenGLWorker.convertToFloatBuffer(rows);
		assertEquals(2, large.length);
		assertEquals(3000000, large[0].capacity());
		// Index 2999997 is the first float of row 999999, the last row in the first buffer.
		assertEquals(999999, large[0].get(2999997), 0);
		assertEquals(3, large[1].capacity());
		assertEquals(1000000, large[1].get(0), 0);
	}

	@Test
	public void spotlightBindsAndReleases() {
		Light light = new Light(1, 30, buffer(0, 0, 1, 1), buffer(1, 1, 1, 1), buffer(1, 1, 1, 1), buffer(0, -1, 0, 0));
		light.bind(GL11.GL_LIGHT0);
		assertTrue(GL11.glIsEnabled(GL11.GL_LIGHT0));
		FloatBuffer read = BufferUtils.createFloatBuffer(16);
		GL11.glGetLight(GL11.GL_LIGHT0, GL11.GL_SPOT_CUTOFF, read);
		// The cutoff reads back as the 30 given to the constructor, and the direction's y reads
		// back as the -1 from the last buffer.
		assertEquals(30, read.get(0), 0);
		GL11.glGetLight(GL11.GL_LIGHT0, GL11.GL_SPOT_DIRECTION, read);
		assertEquals(-1, read.get(1), 0);
		light.release(GL11.GL_LIGHT0);
		assertFalse(GL11.glIsEnabled(GL11.GL_LIGHT0));
	}
}
