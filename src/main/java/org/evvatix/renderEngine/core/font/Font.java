package org.evvatix.renderEngine.core.font;

import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.nio.FloatBuffer;

import javax.swing.ImageIcon;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL15;
import org.evvatix.renderEngine.core.gl.OpenGLWorker;
import org.evvatix.renderEngine.core.gl.TextureHandler;
import org.evvatix.renderEngine.core.gl.renderable.GLBuffer;
import org.evvatix.renderEngine.core.gl.texture.Texture;

/**
 * A bitmap font from a 16 by 16 glyph grid in font/<fontName>.png, drawn with client-state arrays
 * backed by two buffers.
 */
public class Font {
    /**
     * the text types for texts based on characters
     */
	public static final byte TEXT_TYPE_ASCII = 0x00;
	/**
	 * Unicode is accepted here, but render then draws nothing and only prints a stack trace.
	 */
	public static final byte TEXT_TYPE_UNICODE = 0x01;
	
	/**
	 * The text alignment possibilities
	 */
	public static final byte TEXT_ALIGNMENT_CENTER = 0x00;
	public static final byte TEXT_ALIGNMENT_EAST = 0x01;
	public static final byte TEXT_ALIGNMENT_WEST = 0x02;
	public static final byte TEXT_ALIGNMENT_NORTH = 0x03;
	public static final byte TEXT_ALIGNMENT_SOUTH = 0x04;
	/**
	 * The text type
	 */
	private byte type;
	private String fontName;
	/**
	 * The size of a character in pixels
	 */
	private int size;
	/**
	 * The size of a character space in pixels
	 */
	private int charSpace;
	/**
	 * The texture VBO, TBO and texture holder
	 */
	private GLBuffer vertexBuffer = new GLBuffer(OpenGLWorker.TWO_DIMENSIONAL_FLOAT_POINTER);
	private GLBuffer textureCoordBuffer = new GLBuffer(OpenGLWorker.TWO_DIMENSIONAL_FLOAT_POINTER);
	private Texture texture = new Texture();
	
	/**
	 * Returns the size of a character in pixels
	 * @return the size of a character in pixels
	 */
	public int getSize() {
		return size;
	}
	
	/**
	 * Returns the texture holder
	 * @return the texture holder
	 */
	public Texture getTextureHolder() {
		return texture;
	}
	
	/**
	 * Creates a new font
	 * @param fontName the font name without .png
	 * @param size the size of a character in pixels
	 * @param charSpace the size of a character space in pixels
	 * @param type the text type
	 */
	public Font(String fontName, int size, int charSpace, byte type) {
		this.fontName = fontName;
		this.size = size;
		this.type = type;
		this.charSpace = charSpace;
	}
	
	/**
	 * Loads the font
	 */
	public void load() {
		// Defaults to linear minification, nearest magnification and white.
		load(GL11.GL_LINEAR, GL11.GL_NEAREST, 1.0F, 1.0F, 1.0F, 1.0F);
	}
	/**
	 * Loads the font, with texture options
	 * @param minFilter the minifying function
	 * @param magFilter the magnification filter
	 * @param red the red red color range 0.0F-1.0F
	 * @param green the  green color range 0.0F-1.0F
	 * @param blue the blue color range 0.0F-1.0F
	 * @param alpha the alpha color range 0.0F-1.0F
	 */
	public void load(int minFilter, int magFilter, float red, float green, float blue, float alpha) {
		texture.importTexture(GL11.GL_REPEAT, minFilter, magFilter, red, green, blue, alpha, "font/" + fontName + ".png");
		
		// 256 glyphs times 4 vertices times 2 floats gives 2048 floats, enough for either buffer.
		FloatBuffer buffer = BufferUtils.createFloatBuffer(16 * 16 * 8);
		
		// All 256 quads are identical: size wide and 3 * size tall. The glyph is chosen only by
		// texture coordinates.
		for(int x = 0; x < 16; x++) {
			for(int y = 0; y < 16; y++) {
				buffer.put(new float[] {	(1.0F * size), 		    0.0F 				});
				buffer.put(new float[] {	(0.0F), 				    0.0F 					});
				buffer.put(new float[] {	(0.0F), 					(1.0F * (size * 3.0F))	 	});
				buffer.put(new float[] {	(1.0F * size), 			(1.0F * (size * 3.0F)) 	});
			}
		}
		buffer.flip();
		
		vertexBuffer.uploadData(GL15.GL_STATIC_DRAW, buffer);
		
		// Resets position and limit so the same buffer can be refilled for texture coordinates.
		buffer.clear();
		
		// y is the outer loop, so glyph n uses column n % 16 and row n / 16, and each cell is 1/16
		// = 0.0625. Example: 65 gives x = 1 and y = 4, so u runs 0.0625-0.125 and v runs
		// 0.25-0.3125.
		for(int y = 0; y < 16; y++) {
			for(int x = 0; x < 16; x++) {
				buffer.put(new float[] { 	(x * 0.0625F) + 0.0625F, 		        (y * 0.0625F) 					});
				buffer.put(new float[] { 	(x * 0.0625F), 				            (y * 0.0625F) 					});
				buffer.put(new float[] { 	(x * 0.0625F), 				            (y * 0.0625F) + 0.0625F 		});
				buffer.put(new float[] { 	(x * 0.0625F) + 0.0625F, 	            (y * 0.0625F) + 0.0625F 		});
			}
		}
		buffer.flip();
		
		textureCoordBuffer.uploadData(GL15.GL_STATIC_DRAW, buffer);
		
		buffer = null;
	}
	
	/**
	 * Updates the font, with texture options
	 * @param minFilter the minifying function
	 * @param magFilter the magnification filter
	 * @param red the red red color range 0.0F-1.0F
	 * @param green the  green color range 0.0F-1.0F
	 * @param blue the blue color range 0.0F-1.0F
	 * @param alpha the alpha color range 0.0F-1.0F
	 */
	public void update(int minFilter, int magFilter, float red, float green, float blue, float alpha) {
		// createImage reads the file anew; an ImageIcon made from the path would reuse the image
		// cached when the font was loaded.
		ImageIcon icon = new ImageIcon(Toolkit.getDefaultToolkit().createImage("font/" + fontName + ".png"));
		// Drawing into an ARGB image turns any source format into 32-bit ARGB before the upload
		// into the existing texture id.
		BufferedImage img = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
		img.getGraphics().drawImage(icon.getImage(), 0, 0, null);
		TextureHandler.updateTexture(GL11.GL_REPEAT, minFilter, magFilter, texture.getTextureId(), red, green, blue, alpha, img);
		img = null;
		icon = null;
	}
	
	/**
	 * Sets the font up for rendering
	 */
	public void setupRender() {
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture.getTextureId());
		
		GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, vertexBuffer.getId());
		// While a buffer is bound, the last argument is a byte offset into it. The pointer must
		// therefore be set before binding the next buffer.
		GL11.glVertexPointer(vertexBuffer.getPointerInf().getSize(), vertexBuffer.getPointerInf().getType(), vertexBuffer.getPointerInf().getStride(), vertexBuffer.getPointerInf().getOffset());
		
		GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, textureCoordBuffer.getId());
		GL11.glTexCoordPointer(textureCoordBuffer.getPointerInf().getSize(), textureCoordBuffer.getPointerInf().getType(), textureCoordBuffer.getPointerInf().getStride(), textureCoordBuffer.getPointerInf().getOffset());
		
		GL11.glEnableClientState(GL11.GL_VERTEX_ARRAY);
		GL11.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
	}
	
	/**
	 * Stops the font from rendering
	 */
	public void finishRender() {
		GL11.glDisableClientState(GL11.GL_VERTEX_ARRAY);
		GL11.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
		
		GL11.glDisable(GL11.GL_TEXTURE_2D);
	}
	
	/**
	 * Renders a String of characters.
	 * You need to be setup to render with the function setupRender()
	 * @param text the text to render
	 * @param xPos the x position to draw
	 * @param yPos the y position to draw
	 * @param alignmentEastWest whether the font should be centered to the screen and how
	 * @param alignmentNorthSouth whether the font should be centered to the screen and how
	 */
	public void render(String text, float xPos, float yPos, byte alignmentEastWest, byte alignmentNorthSouth) {
		// Width assumes every character, line breaks included, takes size + charSpace, using the
		// whole string length even for multi-line text.
		float xPosFin = 0.0F, yPosFin = 0.0F;
		int line = 0, length = 0, lastLength = 0, newLineBack;
		
		if(alignmentEastWest == TEXT_ALIGNMENT_WEST) {
			// With 5 characters, size 16 and charSpace 2, the width is 90, so WEST ends the text
			// at xPos. An unlisted value leaves xPosFin at 0, which ignores xPos.
			xPosFin = xPos - ((text.length() * size) + (text.length() * charSpace));
		} else if (alignmentEastWest == TEXT_ALIGNMENT_CENTER) {
			// Integer division: a width of 95 halves to 47.
			xPosFin = xPos - ((text.length() * size) + (text.length() * charSpace)) / 2;
		} else if (alignmentEastWest == TEXT_ALIGNMENT_EAST) {
			xPosFin = xPos;
		}
		
		// Glyph quads are 3 * size tall. NORTH ends the first line at yPos.
		if(alignmentNorthSouth == TEXT_ALIGNMENT_NORTH) {
			yPosFin = yPos - size * 3;
		} else if (alignmentNorthSouth == TEXT_ALIGNMENT_CENTER) {
			// Integer division: size 15 gives 22. An unlisted value leaves yPosFin at 0, which
			// ignores yPos.
			yPosFin = yPos - (size * 3) / 2;
		} else if(alignmentNorthSouth == TEXT_ALIGNMENT_SOUTH) {
			yPosFin = yPos;
		}
		
		// Undone at the end, so the caller's matrix is left as it was.
		GL11.glTranslatef(xPosFin, yPosFin, 0);
		
		char[] chars = text.toCharArray();
		
		if(this.type == TEXT_TYPE_ASCII) {
			for(int i = 0; i < chars.length; i++) {
				if((chars[i] == '\n') || (chars[i] == '\r')) {
					// "\r\n" is one line break
					if(chars[i] == '\r' || i == 0 || chars[i - 1] != '\r') {
						line++;
					}
					lastLength = length + lastLength + 1;
					length = 0;
				} else {
					// Moves each new line back to column 0. Example: "ab\ncd" with size 10 and
					// charSpace 2 puts 'c' at i = 3 and lastLength = 3, so x = 36 - 36 = 0. Lines
					// are 3 * size apart.
					newLineBack = (lastLength * size) + (lastLength * charSpace);
					GL11.glTranslatef((i * (1.0F * size)) + (charSpace * i) - newLineBack, (line * (size * 3)) + charSpace, 0);
					// Each glyph's quad starts at vertex code * 4, so codes must be below 256 to
					// stay within the 256 quads.
					GL11.glDrawArrays(GL11.GL_QUADS, (chars[i] * 4), 4);
					// Exactly reverses this character's translation before the next one.
					GL11.glTranslatef(-((i * (1.0F * size)) + (charSpace * i) - newLineBack), -((line * (size * 3)) + charSpace), 0);
					length++;
				}
			}
		} else if(type == TEXT_TYPE_UNICODE) {
			// TODO support Unicode
			try {
				// Thrown and caught at once, so the Unicode path only prints a stack trace.
				throw new Exception("Unicode is currently not supported");
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		chars = null;
		
		GL11.glTranslatef(-xPosFin, -yPosFin, 0);
	}

}
