/*
 * Draws with Font and DynamicFont on the test display and reads pixels back to check where glyphs
 * land, how east/west and north/south alignment place text around the given point, and that
 * update() reloads and tints the font texture. Glyph images are either written as PNG files into
 * the font folder or built in memory.
 */
package org.evvatix.renderEngine.core.font;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.evvatix.GLTestBase;
import org.evvatix.renderEngine.core.gl.OpenGLWorker;
import org.evvatix.renderEngine.core.gl.Shader;
import org.evvatix.renderEngine.core.gl.texture.Texture;
import org.junit.Test;
import org.lwjgl.opengl.GL11;

public class FontTest extends GLTestBase {

	private static void writeGlyphs(File file, int rgb) throws Exception {
		// The whole 256x256 sheet is one opaque colour, so every glyph cell draws as a solid
		// block.
		BufferedImage img = new BufferedImage(256, 256, BufferedImage.TYPE_INT_ARGB);
		for (int i = 0; i < 256 * 256; i++) {
			img.setRGB(i % 256, i / 256, 0xFF000000 | rgb);
		}
		ImageIO.write(img, "png", file);
	}

	private static void draw(Font font, String text, int x, byte eastWest) {
		font.setupRender();
		font.render(text, x, 100, eastWest, Font.TEXT_ALIGNMENT_SOUTH);
		font.finishRender();
	}

	@Test
	public void fontDrawsOnEitherSideOfX() {
		// glyph quads are size wide and 3 * size tall
		Font font = new Font("default", 10, 0, Font.TEXT_TYPE_ASCII);
		font.load();
		draw(font, "AB", 100, Font.TEXT_ALIGNMENT_EAST);
		// With size 10 and EAST, A covers x 100 to 110 and B 110 to 120; SOUTH puts the
		// 30-pixel-tall text below y 100, so y 110 and 125 fall inside.
		assertEquals(0xFFFFFF, pixel(105, 110));
		assertEquals(0xFFFFFF, pixel(115, 125));
		assertEquals(0, pixel(95, 110));
		assertEquals(0, pixel(125, 110));
		draw(font, "AB", 400, Font.TEXT_ALIGNMENT_WEST);
		// WEST ends the text at x, so AB spans 380 to 400.
		assertEquals(0xFFFFFF, pixel(385, 110));
		assertEquals(0xFFFFFF, pixel(395, 110));
		assertEquals(0, pixel(405, 110));
		assertEquals(0, pixel(375, 110));
		// NORTH ends the text at y
		OpenGLWorker.clearDisplay();
		font.setupRender();
		font.render("AB", 100, 300, Font.TEXT_ALIGNMENT_EAST, Font.TEXT_ALIGNMENT_NORTH);
		font.finishRender();
		// With y 300 the text covers 270 to 300, so 272 and 298 are inside and 302 is not.
		assertEquals(0xFFFFFF, pixel(105, 272));
		assertEquals(0xFFFFFF, pixel(105, 298));
		assertEquals(0, pixel(105, 302));
	}

	@Test
	public void updateReloadsTheFontTexture() throws Exception {
		File file = new File("font/test_update.png");
		try {
			writeGlyphs(file, 0xFFFFFF);
			Font font = new Font("test_update", 10, 0, Font.TEXT_TYPE_ASCII);
			font.load();
			draw(font, "A", 100, Font.TEXT_ALIGNMENT_EAST);
			assertEquals(0xFFFFFF, pixel(105, 110));
			// Factors 1, 0, 0, 1 keep only red, so the white glyphs draw as 0xFF0000.
			font.update(GL11.GL_NEAREST, GL11.GL_NEAREST, 1, 0, 0, 1);
			draw(font, "A", 100, Font.TEXT_ALIGNMENT_EAST);
			assertEquals(0xFF0000, pixel(105, 110));
			// The file is rewritten in blue, and an update with all factors 1 must show the new
			// image, not the one loaded first.
			writeGlyphs(file, 0x0000FF);
			font.update(GL11.GL_NEAREST, GL11.GL_NEAREST, 1, 1, 1, 1);
			draw(font, "A", 100, Font.TEXT_ALIGNMENT_EAST);
			assertEquals(0x0000FF, pixel(105, 110));
		} finally {
			file.delete();
		}
	}

	@Test
	public void dynamicFontDrawsGlyphCells() {
		// a glyph atlas whose cell of 'B' alone is white
		BufferedImage atlas = new BufferedImage(256, 256, BufferedImage.TYPE_INT_ARGB);
		// 'B' is 66, so its cell is column 2, row 4 of the 16x16 grid: x 32 to 48, y 64 to 80.
		atlas.getGraphics().fillRect('B' % 16 * 16, 'B' / 16 * 16, 16, 16);
		DynamicFont font = new DynamicFont(Font.TEXT_TYPE_ASCII, new Texture(atlas), new Shader("dynamic_font").load());
		// Cells are 10x10 and the newline starts a second row 10 pixels down, so the first row has
		// two B's and the second only one.
		font.render(Font.TEXT_ALIGNMENT_EAST, Font.TEXT_ALIGNMENT_SOUTH, 100, 100, 10, 10, 0, Color.RED, "BB\nB");
		assertEquals(0xFF0000, pixel(105, 105));
		assertEquals(0xFF0000, pixel(115, 105));
		assertEquals(0xFF0000, pixel(105, 115));
		assertEquals(0, pixel(115, 115));
		assertEquals(0, pixel(95, 105));
		assertEquals(0, pixel(125, 105));
		assertEquals(0, pixel(105, 95));
		OpenGLWorker.clearDisplay();
		font.render(Font.TEXT_ALIGNMENT_WEST, Font.TEXT_ALIGNMENT_NORTH, 100, 100, 10, 10, 0, new float[] { 0, 1, 0, 1 }, "AB");
		// Under WEST and NORTH, AB ends at x 100 and y 100; A's cell is empty, so only B at x 90
		// to 100 shows green.
		assertEquals(0, pixel(85, 95));
		assertEquals(0x00FF00, pixel(95, 95));
		assertEquals(0, pixel(105, 95));
	}
}
