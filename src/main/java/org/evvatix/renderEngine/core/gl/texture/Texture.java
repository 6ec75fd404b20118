package org.evvatix.renderEngine.core.gl.texture;

import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

import org.evvatix.renderEngine.core.gl.TextureHandler;

/**
 * Holds a GL texture id and the size of the last image uploaded or reloaded. memoryImage is set
 * only through saveImage.
 */
public class Texture implements UpdatableTexture {

	private int textureId; //Texture is stored in the GPU
	
	private int width, height; //Width and height are stored
	
	private BufferedImage memoryImage; //Image is stored
	
	public int getWidth() { //Get width
		
		return width;
		
	}
	
	public int getHeight() { //Get height
		
		return height;
		
	}
	
	public BufferedImage getMemoryImage() { //Get the saved image
		
		return memoryImage;
		
	}

	/**
	 * The image is redrawn into an ARGB BufferedImage, so TextureHandler always gets the same
	 * pixel layout.
	 */
	public Texture(String imgFile) { //Convert inputted image to a texture, and store it and width/height
		
		Image origin = new ImageIcon(imgFile).getImage();
		// If the file fails to load, the size is -1, and the BufferedImage constructor rejects it
		// with an IllegalArgumentException.
		BufferedImage img = new BufferedImage(origin.getWidth(null), origin.getHeight(null), BufferedImage.TYPE_INT_ARGB);
		img.getGraphics().drawImage(origin, 0, 0, null);
		
		width = img.getWidth();
		height = img.getHeight();

		setTextureId(TextureHandler.convertImageToTexture(img));
		
		img = null;
		origin = null;

	}
	
	public Texture(Image img) { //Convert inputted image to a texture, and store it and width/height
		
		BufferedImage bufferedImage = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_ARGB);
		bufferedImage.getGraphics().drawImage(img, 0, 0, null);
		
		width = bufferedImage.getWidth();
		height = bufferedImage.getHeight();
		
		setTextureId(TextureHandler.convertImageToTexture(bufferedImage));
		
		bufferedImage = null;
		
	}

	/**
	 * textureId and the size stay 0 until an importTexture call.
	 */
	public Texture() {
		
	}

	public int getTextureId() { //Get the TextureId

		return textureId;

	}

	public Texture setTextureId(int id) {

		textureId = id;

		return this;

	}

	/**
	 * The icon goes to TextureHandler as is, with no ARGB redraw; a file that fails to load gives
	 * a size of -1.
	 */
	public Texture importTexture(String imgFile) { //Convert inputted image to a texture, and store it and width/height

		ImageIcon icon = new ImageIcon(imgFile);
		
		width = icon.getIconWidth();
		height = icon.getIconHeight();

		setTextureId(TextureHandler.convertImageToTexture(icon));

		return this;

	}

	public Texture importTexture(BufferedImage img) { //Convert inputted image to a texture, and store it and width/height

		width = img.getWidth();
		height = img.getHeight();

		setTextureId(TextureHandler.convertImageToTexture(img));

		return this;

	}
	
	/**
	 * Only keeps a reference; nothing is uploaded and width and height do not change.
	 */
	public Texture saveImage(BufferedImage image) {

		memoryImage = image;

		return this;

	}

	public Texture removeSavedImage() {

		memoryImage = null;

		return this;

	}

	public Texture importTexture(int wrap, int minFilter, int magFilter, float red, float green, float blue, float alpha, String imgFile) { //Convert inputted image to a texture, and store it and width/height

		ImageIcon icon = new ImageIcon(imgFile);
		
		width = icon.getIconWidth();
		height = icon.getIconHeight();

		setTextureId(TextureHandler.convertImageToTexture(wrap, minFilter, magFilter, red, green, blue, alpha, icon));

		return this;

	}

	public Texture importTexture(int wrap, int minFilter, int magFilter, float red, float green, float blue, float alpha, BufferedImage img) { //Convert inputted image to a texture, and store it and width/height

		width = img.getWidth();
		height = img.getHeight();

		setTextureId(TextureHandler.convertImageToTexture(wrap, minFilter, magFilter, red, green, blue, alpha, img));

		return this;

	}

	@Override
	public void reloadTexture() { //Load default texture variant

		reloadTexture("img/null.png");

	}

	@Override
	public void reloadTexture(int wrap, int minFilter, int magFilter, float red, float green, float blue, float alpha) { //Load default texture variant

		reloadTexture(wrap, minFilter, magFilter, red, green, blue, alpha, "img/null.png");

	}

	@Override
	public void reloadTexture(String url) {

		ImageIcon missingTexture = new ImageIcon(url);

		BufferedImage bufferedImage = new BufferedImage(missingTexture.getIconWidth(), missingTexture.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
		bufferedImage.getGraphics().drawImage(missingTexture.getImage(), 0, 0, null);

		width = bufferedImage.getWidth();
		height = bufferedImage.getHeight();

		// Replaces the pixels of the existing textureId, so the texture must already have been
		// imported.
		TextureHandler.updateTexture(textureId, bufferedImage);

	}

	@Override
	public void reloadTexture(BufferedImage bufferedImage) {

		width = bufferedImage.getWidth();
		height = bufferedImage.getHeight();

		TextureHandler.updateTexture(textureId, bufferedImage);

	}

	@Override
	public void reloadTexture(int wrap, int minFilter, int magFilter, float red, float green, float blue, float alpha, String url) {

		ImageIcon missingTexture = new ImageIcon(url);

		BufferedImage bufferedImage = new BufferedImage(missingTexture.getIconWidth(), missingTexture.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
		bufferedImage.getGraphics().drawImage(missingTexture.getImage(), 0, 0, null);

		width = bufferedImage.getWidth();
		height = bufferedImage.getHeight();

		// Note the argument order here: textureId comes after the wrap and filters, unlike the
		// two-argument updateTexture.
		TextureHandler.updateTexture(wrap, minFilter, magFilter, textureId, red, green, blue, alpha, bufferedImage);

	}

	@Override
	public void reloadTexture(int wrap, int minFilter, int magFilter, float red, float green, float blue, float alpha, BufferedImage bufferedImage) {

		width = bufferedImage.getWidth();
		height = bufferedImage.getHeight();

		TextureHandler.updateTexture(wrap, minFilter, magFilter, textureId, red, green, blue, alpha, bufferedImage);

	}

}
