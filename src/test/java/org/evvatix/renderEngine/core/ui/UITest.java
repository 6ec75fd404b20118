/*
 * Draws BackgroundCollection, LoadingBar and MouseText in a live GL context from small PNG files
 * written to temp files, and reads window pixels. The backgrounds are checked filling the width,
 * placed in a rectangle, and scrolling west to east on a timer. The bar is checked for percent
 * clamping and the share it fills. The mouse text is checked on either side of the cursor, with
 * the real cursor moved by the robot.
 */
package org.evvatix.renderEngine.core.ui;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.evvatix.GLTestBase;
import org.evvatix.renderEngine.core.font.Font;
import org.evvatix.renderEngine.core.gl.texture.Texture;
import org.junit.Test;
import org.lwjgl.opengl.GL11;

public class UITest extends GLTestBase {

	/** A PNG file of the given pixels in one row each width/pixels wide. */
	private static String png(int width, int height, int... colors) throws Exception {
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		for (int i = 0; i < width * height; i++) {
			// Column x takes colors[x · n / width], giving n equal bands; png(2, 1, red, blue)
			// gives one red pixel and one blue pixel.
			img.setRGB(i % width, i / width, colors[i % width * colors.length / width]);
		}
		File file = File.createTempFile("evvatix", ".png");
		file.deleteOnExit();
		ImageIO.write(img, "png", file);
		return file.getPath();
	}

	@Test
	public void backgroundsCoverTheirArea() throws Exception {
		BackgroundCollection backgrounds = new BackgroundCollection();
		backgrounds.load(GL11.GL_NEAREST, GL11.GL_NEAREST, new String[] { png(16, 10, 0xFFFFFFFF), png(2, 1, 0xFFFF0000, 0xFF0000FF) });
		// the width fills the window and the height follows the aspect of 1.6
		backgrounds.render(BackgroundCollection.RENDER_FULLSCREEN, 0, new float[] { BackgroundCollection.DOMINANCE_WIDTH });
		assertEquals(0xFFFFFF, pixel(795, 495));
		// A 16x10 image 800 px wide is 500 px tall, so (795, 495) is inside it and y 505 is below
		// it.
		assertEquals(0, pixel(400, 505));
		clear();
		backgrounds.render(BackgroundCollection.RENDER_SMALL_BIT, 0, new float[] { BackgroundCollection.DOMINANCE_NONE, 100, 50, 200, 300 });
		assertEquals(0xFFFFFF, pixel(250, 325));
		assertEquals(0, pixel(195, 325));
		assertEquals(0, pixel(305, 325));
		// Points just left, right and below the placed rectangle stay clear.
		assertEquals(0, pixel(250, 355));

		// two periods of red then blue side by side: each timer tick moves them 200 to the east,
		// wrapped by one period of 800 once past 0
		float[] args = { BackgroundCollection.DOMINANCE_NONE, 200 };
		Thread.sleep(40);
		clear();
		// Image 1 is the red and blue one; each sleep lets its timer advance before the draw.
		backgrounds.render(BackgroundCollection.RENDER_ANIMATION_WEST_TO_EAST, 1, args);
		// Stretched to 800 px, each band is 400 wide. At offset 200, red spans 200 to 600 and the
		// wrapped blue covers 0 to 200; at offset 400, red starts at 400, so 300 is blue and 500
		// red.
		assertEquals(0x0000FF, pixel(100, 300));
		assertEquals(0xFF0000, pixel(300, 300));
		Thread.sleep(40);
		clear();
		backgrounds.render(BackgroundCollection.RENDER_ANIMATION_WEST_TO_EAST, 1, args);
		assertEquals(0x0000FF, pixel(300, 300));
		assertEquals(0xFF0000, pixel(500, 300));
	}

	@Test
	public void loadingBarFillsItsPercent() throws Exception {
		LoadingBar bar = new LoadingBar(new Texture(png(2, 1, 0xFF404040, 0xFF00C000)).getTextureId(), 0,
				new float[] { 0.25F, 0.5F, 0.25F, 0.5F, 0.25F, 0.5F, 0.25F, 0.5F, 0.75F, 0.5F, 0.75F, 0.5F, 0.75F, 0.5F, 0.75F, 0.5F }, null);
		bar.setPosition(100, 400);
		bar.setSize(200, 20);
		bar.setPercent(150);
		// Percent is clamped to 0 to 100.
		assertEquals(100, bar.getPercent(), 0);
		bar.setPercent(-5);
		assertEquals(0, bar.getPercent(), 0);
		bar.setPercent(40);
		bar.render(LoadingBar.RENDER_REGULAR, null);
		// The first 8 floats sample u 0.25, the grey texel, and the last 8 sample u 0.75, the
		// green one; 40 percent of 200 px ends the fill at x 180, so 178 is green and 182 grey.
		assertEquals(0x00C000, pixel(102, 410));
		assertEquals(0x00C000, pixel(178, 410));
		assertEquals(0x404040, pixel(182, 410));
		assertEquals(0x404040, pixel(298, 410));
	}

	@Test
	public void mouseTextSitsBesideTheCursor() {
		Font font = new Font("default", 10, 0, Font.TEXT_TYPE_ASCII);
		font.load();
		MouseText text = new MouseText("AB", font);
		robot.mouseMove(200, 300);
		// settle runs between the move and the render so the new cursor position is seen.
		settle();
		text.render();
		// right of the cursor on the left half
		assertEquals(0xFFFFFF, pixel(220, 310));
		assertEquals(0, pixel(195, 310));
		clear();
		robot.mouseMove(600, 300);
		settle();
		text.render();
		// left of it on the right half
		assertEquals(0xFFFFFF, pixel(590, 310));
		assertEquals(0, pixel(605, 310));
	}
}
