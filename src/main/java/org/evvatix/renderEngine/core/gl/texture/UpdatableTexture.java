/*
 * Declares ways to replace the image of an existing texture: a default image, a path, or a
 * BufferedImage, each optionally with wrap mode, min and mag filters, and four color components.
 */
package org.evvatix.renderEngine.core.gl.texture;

import java.awt.image.BufferedImage;

public interface UpdatableTexture {
	
	void reloadTexture();
	
	void reloadTexture(int wrap, int minFilter, int magFilter, float red, float green, float blue, float alpha);
	
	void reloadTexture(String url);
	
	void reloadTexture(BufferedImage bufferedImage);
	
	void reloadTexture(int wrap, int minFilter, int magFilter, float red, float green, float blue, float alpha, String url);
	
	void reloadTexture(int wrap, int minFilter, int magFilter, float red, float green, float blue, float alpha, BufferedImage bufferedImage);
	
}
