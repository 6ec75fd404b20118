/*
 * Draws text one character at a time through a shader. Each render call binds the shader, sets
 * uniforms for the whole string (position and size, color, spacing, type, alignment, length,
 * texture unit), then for each non-break character sets per-character uniforms and draws a quad
 * with OpenGLWorker.render2d. Where a glyph lands is left to the shader, which gets the character
 * code, its index, its line and lastLineLength. The two overloads differ only in how the color
 * reaches the "color" uniform.
 */
package org.evvatix.renderEngine.core.font;

import java.awt.Color;
import java.nio.FloatBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL20;
import org.evvatix.renderEngine.core.gl.OpenGLWorker;
import org.evvatix.renderEngine.core.gl.Shader;
import org.evvatix.renderEngine.core.gl.texture.Texture;

public class DynamicFont {
	private byte type;
	private Texture texture;
	private Shader fontShader;
	
	public DynamicFont(byte type, Texture texture, Shader shader) {
		this.type = type;
		this.texture = texture;
		this.fontShader = shader;
	}
	
	/**
	 * The color array is put into a 4-float buffer, so more than four values throw
	 * BufferOverflowException.
	 */
	public void render(byte alignmentEastWest, byte alignmentNorthSouth, int xPos, int yPos, int width, int height, int charSpace, float[] color, String text) {
		fontShader.bind();
		
		// glUniform1 sends the buffer as an array of single floats, one per remaining element;
		// flip resets the position so all four are counted, and without it none would be.
		GL20.glUniform1(GL20.glGetUniformLocation(fontShader.getId(), "posSize"), (FloatBuffer) BufferUtils.createFloatBuffer(4).put(new float[] { xPos, yPos, width, height }).flip());
		GL20.glUniform1(GL20.glGetUniformLocation(fontShader.getId(), "color"), (FloatBuffer) BufferUtils.createFloatBuffer(4).put(color).flip());
		// The int spacing is sent as a float.
		GL20.glUniform1f(GL20.glGetUniformLocation(fontShader.getId(), "charSpace"), charSpace);
		GL20.glUniform1i(GL20.glGetUniformLocation(fontShader.getId(), "type"), type);
		
		GL20.glUniform1i(GL20.glGetUniformLocation(fontShader.getId(), "ns"), alignmentNorthSouth);
		GL20.glUniform1i(GL20.glGetUniformLocation(fontShader.getId(), "ew"), alignmentEastWest);
		
		// The "tex" sampler reads texture unit 0.
		GL20.glUniform1i(GL20.glGetUniformLocation(fontShader.getId(), "tex"), 0);
		
		char[] chars = text.toCharArray();
		// The length includes line breaks.
		GL20.glUniform1i(GL20.glGetUniformLocation(fontShader.getId(), "textLength"), chars.length);
		int line = 0, length = 0, lastLength = 0;
		for(int i = 0; i < chars.length; i++) {
			// Both '\n' and '\r' count as breaks, and "\r\n" advances one line. lastLength counts
			// all characters on earlier lines, including the breaks. Example: in "ab\ncd", 'c' has
			// i = 3 and lastLength = 3, which gives column 0. charN is the index in the whole
			// string, breaks included.
			if((chars[i] == '\n') || (chars[i] == '\r')) {
				if(chars[i] == '\r' || i == 0 || chars[i - 1] != '\r') {
					line++;
				}
				lastLength = length + lastLength + 1;
				length = 0;
			} else {
				// Uniform locations are looked up again for every character, and the per-character
				// uniforms must be set before that character's draw.
				GL20.glUniform1i(GL20.glGetUniformLocation(fontShader.getId(), "charI"), chars[i]);
				GL20.glUniform1i(GL20.glGetUniformLocation(fontShader.getId(), "charN"), i);
				GL20.glUniform1i(GL20.glGetUniformLocation(fontShader.getId(), "line"), line);
				GL20.glUniform1i(GL20.glGetUniformLocation(fontShader.getId(), "lastLineLength"), lastLength);
				// Every glyph uses the same render2d arguments; only the uniforms differ between
				// draws.
				OpenGLWorker.render2d(texture, 0, 0, 1, 1);
				length++;
			}
		}
		
		// A null text throws at toCharArray after bind, so this release is then never reached.
		fontShader.release();
	}
	
	/**
	 * Color components 0-255 are scaled to 0.0-1.0, so red 128 becomes about 0.502.
	 */
	public void render(byte alignmentEastWest, byte alignmentNorthSouth, int xPos, int yPos, int width, int height, int charSpace, Color color, String text) {		
		fontShader.bind();
		
		GL20.glUniform1(GL20.glGetUniformLocation(fontShader.getId(), "posSize"), (FloatBuffer) BufferUtils.createFloatBuffer(4).put(new float[] { xPos, yPos, width, height }).flip());
		GL20.glUniform1(GL20.glGetUniformLocation(fontShader.getId(), "color"), (FloatBuffer) BufferUtils.createFloatBuffer(4).put(new float[] { color.getRed() / 255f, color.getGreen() / 255f, color.getBlue() / 255f, color.getAlpha() / 255f }).flip());
		GL20.glUniform1f(GL20.glGetUniformLocation(fontShader.getId(), "charSpace"), charSpace);
		GL20.glUniform1i(GL20.glGetUniformLocation(fontShader.getId(), "type"), type);
		
		GL20.glUniform1i(GL20.glGetUniformLocation(fontShader.getId(), "ns"), alignmentNorthSouth);
		GL20.glUniform1i(GL20.glGetUniformLocation(fontShader.getId(), "ew"), alignmentEastWest);
		
		GL20.glUniform1i(GL20.glGetUniformLocation(fontShader.getId(), "tex"), 0);
		
		char[] chars = text.toCharArray();
		GL20.glUniform1i(GL20.glGetUniformLocation(fontShader.getId(), "textLength"), chars.length);
		int line = 0, length = 0, lastLength = 0;
		for(int i = 0; i < chars.length; i++) {
			if((chars[i] == '\n') || (chars[i] == '\r')) {
				if(chars[i] == '\r' || i == 0 || chars[i - 1] != '\r') {
					line++;
				}
				lastLength = length + lastLength + 1;
				length = 0;
			} else {
				GL20.glUniform1i(GL20.glGetUniformLocation(fontShader.getId(), "charI"), chars[i]);
				GL20.glUniform1i(GL20.glGetUniformLocation(fontShader.getId(), "charN"), i);
				GL20.glUniform1i(GL20.glGetUniformLocation(fontShader.getId(), "line"), line);
				GL20.glUniform1i(GL20.glGetUniformLocation(fontShader.getId(), "lastLineLength"), lastLength);
				OpenGLWorker.render2d(texture, 0, 0, 1, 1);
				length++;
			}
		}
		
		fontShader.release();
		
	}
	
}
