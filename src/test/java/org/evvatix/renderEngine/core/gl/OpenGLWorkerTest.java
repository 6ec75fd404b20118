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
import org.evvatix.renderEngine.core.gl.renderable.GLBuffer;
import org.evvatix.renderEngine.core.gl.renderable.Light;
import org.evvatix.renderEngine.core.gl.texture.Texture;
import org.junit.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL14;
import org.lwjgl.opengl.GL15;

public class OpenGLWorkerTest extends GLTestBase {

	private static float[] modelview() {
		float[] matrix = new float[16];
		OpenGLWorker.calculateViewMatrix(null).get(matrix);
		return matrix;
	}

	private static FloatBuffer buffer(float... values) {
		return (FloatBuffer) BufferUtils.createFloatBuffer(values.length).put(values).flip();
	}

	@Test
	public void matricesAndTransforms() {
		Coordinates cords = new Coordinates(1, 2, 3);
		cords.glTranslate();
		assertEquals(2, modelview()[13], 0);
		cords.glTranslateBack();
		assertArrayEquals(new float[] { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 }, modelview(), 0);

		FloatBuffer matrix = BufferUtils.createFloatBuffer(16);
		assertEquals(2, OpenGLWorker.addMatrix(matrix));
		assertSame(matrix, OpenGLWorker.getMatrix(2));
		assertEquals(3, OpenGLWorker.addMatrix(null));

		// gluPerspective's matrix for a 90 degree field of view, aspect 2, near 1 and far 3
		float[] projection = new float[16];
		OpenGLWorker.calculateProjectionMatrix(2, 90, 1, 3, null).get(projection);
		assertArrayEquals(new float[] { 0.5F, 0, 0, 0, 0, 1, 0, 0, 0, 0, -2, -1, 0, 0, -3, 0 }, projection, 1e-6F);
		GL11.glMatrixMode(GL11.GL_MODELVIEW);
	}

	@Test
	public void buffersAndTexturesReachTheScreen() {
		GLBuffer vertices = new GLBuffer(OpenGLWorker.TWO_DIMENSIONAL_FLOAT_POINTER).uploadData(GL15.GL_STATIC_DRAW, buffer(300, 300, 340, 300, 340, 340, 300, 340));
		GLBuffer texCoords = new GLBuffer(OpenGLWorker.TWO_DIMENSIONAL_FLOAT_POINTER).uploadData(GL15.GL_STATIC_DRAW, buffer(0, 0, 1, 0, 1, 1, 0, 1));
		assertEquals(4, vertices.getBufferLength());
		BufferedImage white = new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB);
		white.getGraphics().fillRect(0, 0, 2, 2);
		OpenGLWorker.renderVboWithTexture(GL11.GL_QUADS, 0, 4, vertices, null, new Texture[] { new Texture(white) }, new GLBuffer[] { texCoords });
		assertEquals(0xFFFFFF, pixel(320, 320));
		assertEquals(0, pixel(350, 320));

		int shadowMap = OpenGLWorker.createShadowMapTexture(64);
		assertEquals(0, GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D));
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, shadowMap);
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

		float[][] rows = new float[1000001][];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = new float[] { i, 0, 0 };
		}
		FloatBuffer[] large = OpenGLWorker.convertToFloatBuffer(rows);
		assertEquals(2, large.length);
		assertEquals(3000000, large[0].capacity());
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
		assertEquals(30, read.get(0), 0);
		GL11.glGetLight(GL11.GL_LIGHT0, GL11.GL_SPOT_DIRECTION, read);
		assertEquals(-1, read.get(1), 0);
		light.release(GL11.GL_LIGHT0);
		assertFalse(GL11.glIsEnabled(GL11.GL_LIGHT0));
	}
}
