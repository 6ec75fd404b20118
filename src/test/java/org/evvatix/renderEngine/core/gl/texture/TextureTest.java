/*
 * Checks Texture in a live GL context by drawing with render2d and reading screen pixels. It
 * covers loading from a PNG file, importing with a tint, reloading from a new image or with no
 * argument, and filter and resolution settings from RenderOptions taking effect when a texture is
 * made. The settings test changes these global options and restores them in finally so later tests
 * see the defaults.
 */
package org.evvatix.renderEngine.core.gl.texture;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.evvatix.GLTestBase;
import org.evvatix.renderEngine.core.RenderOptions;
import org.evvatix.renderEngine.core.gl.OpenGLWorker;
import org.junit.Test;
import org.lwjgl.opengl.GL11;

public class TextureTest extends GLTestBase {

	/** A 4x4 image, blue but for its red top-left pixel. */
	private static BufferedImage redCorner() {
		BufferedImage img = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
		for (int i = 0; i < 16; i++) {
			img.setRGB(i % 4, i / 4, i == 0 ? 0xFFFF0000 : 0xFF0000FF);
		}
		return img;
	}

	private static BufferedImage white() {
		BufferedImage img = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
		img.getGraphics().fillRect(0, 0, 4, 4);
		return img;
	}

	@Test
	public void texturesDrawTheirImages() throws Exception {
		File file = File.createTempFile("evvatix", ".png");
		file.deleteOnExit();
		ImageIO.write(redCorner(), "png", file);
		Texture fromFile = new Texture(file.getPath());
		OpenGLWorker.render2d(fromFile, 0, 0, 100, 100);
		// The 4-texel image drawn 100 px wide makes each texel 25 px, so (10, 10) is in the red
		// corner and (90, 90) is blue.
		assertEquals(0xFF0000, pixel(10, 10));
		assertEquals(0x0000FF, pixel(90, 90));

		// tinted green on import, then reloaded with other images
		Texture tinted = new Texture().importTexture(GL11.GL_REPEAT, GL11.GL_NEAREST, GL11.GL_NEAREST, 0, 1, 0, 1, white());
		OpenGLWorker.render2d(tinted, 200, 0, 100, 100);
		assertEquals(0x00FF00, pixel(250, 50));
		// The reload replaces the pixels, and the tint from import is no longer applied.
		tinted.reloadTexture(redCorner());
		OpenGLWorker.render2d(tinted, 200, 0, 100, 100);
		assertEquals(0xFF0000, pixel(210, 10));
		assertEquals(0x0000FF, pixel(290, 90));
		tinted.reloadTexture();
		OpenGLWorker.render2d(tinted, 200, 0, 100, 100);
		assertEquals(0xFFFFFF, pixel(290, 90));
		// After the reload with no argument, white returns at the bottom right and getWidth reads
		// 16.
		assertEquals(16, tinted.getWidth());
	}

	@Test
	public void renderSettingsApplyToNewTextures() {
		new RenderOptions().setLinear(true);
		// Both settings apply to textures made afterwards: with linear on and resolution 2, the 4
		// px wide image uploads at width 2 with LINEAR min and mag filters.
		RenderOptions.setTextureResolution((byte) 2);
		try {
			GL11.glBindTexture(GL11.GL_TEXTURE_2D, new Texture(redCorner()).getTextureId());
			assertEquals(GL11.GL_LINEAR, GL11.glGetTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER));
			assertEquals(GL11.GL_LINEAR, GL11.glGetTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER));
			assertEquals(2, GL11.glGetTexLevelParameteri(GL11.GL_TEXTURE_2D, 0, GL11.GL_TEXTURE_WIDTH));
		} finally {
			// Restored in finally so a failed assertion does not leave linear filtering or the
			// lower resolution on; the last texture shows NEAREST is back.
			new RenderOptions().setLinear(false);
			RenderOptions.setTextureResolution((byte) 1);
			GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);
		}
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, new Texture(redCorner()).getTextureId());
		assertEquals(GL11.GL_NEAREST, GL11.glGetTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER));
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);
	}
}
