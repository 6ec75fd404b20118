package org.evvatix.renderEngine.core.ui.button;

import java.awt.event.ActionListener;

import org.lwjgl.opengl.GL11;
import org.evvatix.renderEngine.core.font.Font;
import org.evvatix.renderEngine.core.gl.OpenGLWorker;

/**
 * A simple button that toggles between several states
 */
public class ToggleButton extends Button
{

	/**
	 * Index into buttonTexts and into the per-state texture block at 40 + 8 * toggleState.
	 * pressed() keeps it within 0..toggleStates-1, but setToggled does not.
	 */
	protected int toggleState;

	/** 1 = no toggle; 2 = 2 states; ... */
	protected int toggleStates;

	/** A String[] of every entry in the toggle option */
	protected String[] buttonTexts;

	/**
	 * returns the buttons current state
	 */
	public int getToggleState()
	{
		return toggleState;
	}

	/**
	 * Returns the buttons actual text
	 */
	@Override
	public String getText()
	{
		return buttonText;
	}

	/**
	 * Sets the ammount of states this button has to specify
	 */
	public ToggleButton setToggleStages(int toggleStages)
	{
		// pressed() wraps back to 0 once state toggleStates-1 is reached. With a value of 1 or
		// less, every press leaves the state at 0.
		toggleStates = toggleStages;
		return this;
	}

	/**
	 * Set all of the buttons texts. Index 0 represents State 0, 1 state 1 and so on.
	 */
	public ToggleButton setButtonTexts(String[] buttonStrings)
	{
		// The array is kept by reference, and entry 0 is shown at once. An empty array throws
		// here. It needs at least toggleStates entries, or pressed() will index past the end.
		buttonTexts = buttonStrings;
		setButtonText(buttonStrings[0]);
		return this;
	}

	public ToggleButton(int id, ActionListener actionListener)
	{
		super(id, actionListener);
	}

	/**
	 * Sets this buttons toggle state to a specified one
	 */
	public void setToggled(int state)
	{
		// No range check. The font renders index buttonTexts with this value directly.
		toggleState = state;
		// Keeps buttonText and getText in step with the state, as pressed() does.
		if (buttonTexts != null) buttonText = buttonTexts[toggleState];
	}

	/**
	 * Renders the button and applies all nessesary textures and stuff. Does not render any font!
	 */
	@Override
	public void render()
	{
		// Each layer repeats the same quad as 8 ints. The layers are state background, optional
		// per-state image and text image.
		int[] vertex = null;
		float[] tex = null;

		// Text in texture
		if (textureCords.length > 32 && textureCords.length <= 40)
		{
			// Join translation (x,y) with scaling (width,height)
			vertex = new int[] { x, y, x + width, y, x + width, y + height, x, y + height, x, y, x + width, y, x + width, y + height, x, y + height };

			// Apply state texture
			tex = new float[16];
			// textureCords holds 8 floats per quad: 0 normal, 8 hover, 16 pressed, 24 inactive, 32
			// text, then 8 per toggle state from 40. Inactive wins over pressed, and pressed wins
			// over hover.
			if (this.isInactive()) System.arraycopy(textureCords, 24, tex, 0, 8);
			else if (this.isPressed()) System.arraycopy(textureCords, 16, tex, 0, 8);
			else if (this.isCursorOver()) System.arraycopy(textureCords, 8, tex, 0, 8);
			else System.arraycopy(textureCords, 0, tex, 0, 8);

			// Apply text texture
			System.arraycopy(textureCords, 32, tex, 8, 8);
		}
		// Dynamic text
		else if (textureCords.length > 32)
		{
			vertex = new int[] { x, y, x + width, y, x + width, y + height, x, y + height, x, y, x + width, y, x + width, y + height, x, y + height, x, y, x + width, y, x + width,
					y + height, x, y + height };

			tex = new float[24];
			if (this.isInactive()) System.arraycopy(textureCords, 24, tex, 0, 8);
			else if (this.isPressed()) System.arraycopy(textureCords, 16, tex, 0, 8);
			else if (this.isCursorOver()) System.arraycopy(textureCords, 8, tex, 0, 8);
			else System.arraycopy(textureCords, 0, tex, 0, 8);

			// Reached only for lengths above 40, because 33..40 is taken by the first branch. For
			// example, state 2 reads floats 56..63, so the array must hold 40 + 8 * toggleStates
			// floats.
			System.arraycopy(textureCords, 40 + 8 * toggleState, tex, 8, 8);
			// The text image is the last quad, so it is drawn after the background and state
			// layers.
			System.arraycopy(textureCords, 32, tex, 16, 8);
		}
		// Static text
		else if (textureCords.length == 32)
		{
			vertex = new int[] { x, y, x + width, y, x + width, y + height, x, y + height };

			tex = new float[8];
			if (this.isInactive()) System.arraycopy(textureCords, 24, tex, 0, 8);
			else if (this.isPressed()) System.arraycopy(textureCords, 16, tex, 0, 8);
			else if (this.isCursorOver()) System.arraycopy(textureCords, 8, tex, 0, 8);
			else System.arraycopy(textureCords, 0, tex, 0, 8);
		}

		// With fewer than 32 coordinates no branch matches, and vertex and tex stay null here.
		OpenGLWorker.render2d(GL11.GL_QUADS, buttonTexture, vertex, tex);

		// Free memory
		vertex = null;
		tex = null;
	}

	/**
	 * Renders the button and applies all nessesary textures and stuff. Requires {@link #setButtonFont} to be set!
	 */
	@Override
	public void renderStaticFont(byte fontPos)
	{
		this.render();

		// Draw Font
		if (buttonFont != null)
		{
			// A null entry skips the text only; the background has already been drawn.
			if (buttonTexts[toggleState] == null) return;
			buttonFont.setupRender();
			// fontPos 2 places text 10 px in from the left edge and 0 places it at the centre,
			// both vertically centred. Any other value draws no text.
			if (fontPos == 2) buttonFont.render(buttonTexts[toggleState], this.x + 10, this.y + height / 2, Font.TEXT_ALIGNMENT_EAST, Font.TEXT_ALIGNMENT_CENTER);
			else if (fontPos == 0) buttonFont.render(buttonTexts[toggleState], this.x + width / 2, this.y + height / 2, Font.TEXT_ALIGNMENT_CENTER, Font.TEXT_ALIGNMENT_CENTER);
			buttonFont.finishRender();
		}

		// Not every font instance was set. Nothing to render!
		else return;
	}

	/**
	 * Renders the button and applies all nessesary textures and stuff. Requires {@link #setButtonDynamicFont} to be set!
	 */
	@Override
	public void renderDynamicFont(byte fontPos, int textWidth, int textHeight, int charSpace, float[] color)
	{
		this.render();

		// Draw Font
		if (buttonDynFont != null)
		{
			if (buttonTexts[toggleState] == null) return;

			if (fontPos == 2) buttonDynFont.render(Font.TEXT_ALIGNMENT_EAST, Font.TEXT_ALIGNMENT_CENTER, this.x + 10, this.y + height / 2, textWidth, textHeight, charSpace,
					color, buttonTexts[toggleState]);
			else if (fontPos == 0)
				buttonDynFont.render(Font.TEXT_ALIGNMENT_CENTER, Font.TEXT_ALIGNMENT_CENTER, this.x + width / 2, this.y + height / 2, textWidth, textHeight, charSpace, color,
						buttonTexts[toggleState]);
		}

		// Not every font instance was set. Nothing to render!
		else return;
	}

	/**
	 * The state advances before the listener runs, so getToggleState inside the listener already
	 * returns the new state.
	 */
	@Override
	public void pressed()
	{
		// Toggle
		if (toggleState >= toggleStates - 1) toggleState = 0;
		else toggleState = toggleState + 1;
		// Keeps buttonText and getText in step with the current state.
		buttonText = buttonTexts[toggleState];

		// Execute
		actionListener.actionPerformed(actionEvent);
	}
}
