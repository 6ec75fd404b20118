/*
 * Draws a text label beside the current mouse position each time render is called, using either a
 * Font or a DynamicFont depending on the constructor that built it. On the right half of the
 * screen the label goes to the left of the cursor, and on the left half it goes 15 px to the
 * right, so it stays on screen.
 */
package org.evvatix.renderEngine.core.ui;

import java.awt.Color;

import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;
import org.evvatix.renderEngine.core.font.DynamicFont;
import org.evvatix.renderEngine.core.font.Font;

public class MouseText {

	//STORES RENDERING DETAILS
	private int[] fontDimensions;
	private float[] colorf; //RGBA
	private String text; //text rendered next to the mouse
	private Color color; //RGB
	private Font font;
	private DynamicFont dynFont;
	
	public MouseText(int width, int height, String text, Color color, DynamicFont font) {
		this.dynFont = font;
		this.font = null;
		this.text = text;
		// Only the DynamicFont constructors set the width and height that the dynFont render calls
		// use.
		this.fontDimensions = new int[] {width,height};
		this.color = color;
	}
	
	public MouseText(int width, int height, String text, DynamicFont font, float[] colorf) {
		this.dynFont = font;
		this.font = null;
		this.text = text;
		this.fontDimensions = new int[] {width,height};
		this.colorf = colorf;
	}
	
	public MouseText(String text, Font font) {
		this.dynFont = null;
		this.font = font;
		this.text = text;
	}
	
	//only render when called
	public void render() {
		if(this.dynFont == null) {
			this.font.setupRender();
			byte justification = Font.TEXT_ALIGNMENT_CENTER;
			int mouseOffset = 0;
			if(Mouse.getX() > Display.getWidth()/2) { //render text LEFT to mouse
				justification = Font.TEXT_ALIGNMENT_WEST;
			}else { //render text RIGHT to mouse
				mouseOffset = 15;
				justification = Font.TEXT_ALIGNMENT_EAST;
			}
			// Mouse y counts up from the bottom of the display, so it is subtracted from the
			// display height to give a y that counts down from the top.
			this.font.render(text, Mouse.getX()+mouseOffset, Display.getHeight()-Mouse.getY(), justification, Font.TEXT_ALIGNMENT_CENTER);
			this.font.finishRender();
		}else if(this.font == null) {
			byte justification = Font.TEXT_ALIGNMENT_CENTER;
			int mouseOffset = 0;
			if(Mouse.getX() > Display.getWidth()/2) { //render text LEFT to mouse
				justification = Font.TEXT_ALIGNMENT_WEST;
			}else { //render text RIGHT to mouse
				mouseOffset = 15;
				justification = Font.TEXT_ALIGNMENT_EAST;
			}
			// The Color constructor leaves colorf null and the float-array constructor leaves
			// color null, so whichever field is null decides which colour form is passed.
			if(color == null) {
				this.dynFont.render(justification, Font.TEXT_ALIGNMENT_SOUTH, Mouse.getX()+mouseOffset, Display.getHeight()-Mouse.getY(), fontDimensions[0], fontDimensions[1], 2, this.colorf, text);
			}else if(colorf == null) {
				this.dynFont.render(justification, Font.TEXT_ALIGNMENT_SOUTH, Mouse.getX()+mouseOffset, Display.getHeight()-Mouse.getY(), fontDimensions[0], fontDimensions[1], 2, this.color, text);
			}
		}
	}
}
