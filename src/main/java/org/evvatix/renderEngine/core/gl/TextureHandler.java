package org.evvatix.renderEngine.core.gl;

import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import javax.swing.ImageIcon;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.evvatix.renderEngine.core.RenderOptions;

/**
 * Turns images into GL textures and into the pixel buffers LWJGL takes for icons and cursors.
 * Textures are uploaded as RGBA8 with the image's top row first, at 1/n of the image's size for a
 * RenderOptions texture resolution of n; each call leaves GL_TEXTURE_2D bound to 0.
 */
public class TextureHandler {

	/**
	 * The filter RenderOptions asks for: GL_LINEAR when linear() is true, else GL_NEAREST.
	 */
	private static int filter() {
		return RenderOptions.linear() ? GL11.GL_LINEAR : GL11.GL_NEAREST;
	}

	/**
	 * Draws the icon into an ARGB image.
	 */
	private static BufferedImage toImage(ImageIcon icon) {
		BufferedImage img = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
		img.getGraphics().drawImage(icon.getImage(), 0, 0, null);
		return img;
	}

	/**
	 * The image's RGBA bytes, top row first, each channel multiplied by its factor.
	 */
	private static ByteBuffer toBytes(BufferedImage img, float red, float green, float blue, float alpha) {
		int[] pixels = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
		ByteBuffer buffer = BufferUtils.createByteBuffer(pixels.length * 4);
		for (int pixel : pixels) {
			buffer.put((byte) ((pixel >> 16 & 0xFF) * red));
			buffer.put((byte) ((pixel >> 8 & 0xFF) * green));
			buffer.put((byte) ((pixel & 0xFF) * blue));
			buffer.put((byte) ((pixel >>> 24) * alpha));
		}
		buffer.flip();
		return buffer;
	}

	public static int convertImageToTexture(BufferedImage img) {
		return convertImageToTexture(GL11.GL_REPEAT, filter(), filter(), 1, 1, 1, 1, img);
	}

	public static int convertImageToTexture(ImageIcon icon) {
		return convertImageToTexture(toImage(icon));
	}

	public static int convertImageToTexture(int wrap, int minFilter, int magFilter, float red, float green, float blue, float alpha, ImageIcon icon) {
		return convertImageToTexture(wrap, minFilter, magFilter, red, green, blue, alpha, toImage(icon));
	}

	/**
	 * Each pixel's channels are multiplied by red, green, blue and alpha.
	 */
	public static int convertImageToTexture(int wrap, int minFilter, int magFilter, float red, float green, float blue, float alpha, BufferedImage img) {
		int id = GL11.glGenTextures();
		updateTexture(wrap, minFilter, magFilter, id, red, green, blue, alpha, img);
		return id;
	}

	public static void updateTexture(int textureId, BufferedImage img) {
		updateTexture(GL11.GL_REPEAT, filter(), filter(), textureId, 1, 1, 1, 1, img);
	}

	public static void updateTexture(int wrap, int minFilter, int magFilter, int textureId, float red, float green, float blue, float alpha, BufferedImage img) {
		int resolution = RenderOptions.getTextureResolution();
		if (resolution != 1) {
			BufferedImage scaled = new BufferedImage(Math.max(1, img.getWidth() / resolution), Math.max(1, img.getHeight() / resolution), BufferedImage.TYPE_INT_ARGB);
			scaled.getGraphics().drawImage(img, 0, 0, scaled.getWidth(), scaled.getHeight(), null);
			img = scaled;
		}
		ByteBuffer buffer = toBytes(img, red, green, blue, alpha);
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, textureId);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, wrap);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, wrap);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, minFilter);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, magFilter);
		GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA8, img.getWidth(), img.getHeight(), 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, buffer);
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);
	}

	/**
	 * The icon's RGBA bytes, top row first, as Display.setIcon takes them.
	 */
	public static ByteBuffer convertImageIconToByteBuffer(ImageIcon icon) {
		return toBytes(toImage(icon), 1, 1, 1, 1);
	}

	/**
	 * The image file's ARGB pixels, bottom row first, as an LWJGL Cursor takes them.
	 */
	public static IntBuffer convertImageToIntBuffer(String file) {
		BufferedImage img = toImage(new ImageIcon(file));
		IntBuffer buffer = BufferUtils.createIntBuffer(img.getWidth() * img.getHeight());
		for (int y = img.getHeight() - 1; y >= 0; y--) {
			buffer.put(img.getRGB(0, y, img.getWidth(), 1, null, 0, img.getWidth()));
		}
		buffer.flip();
		return buffer;
	}
}
