/*
 * A clickable, textured UI component whose hover and press flags are refreshed by checkCursorOver
 * on each call, and which calls its ActionListener when the left mouse button comes up over it
 * after a call that saw the button held over it. render picks one texture-coordinate quad by
 * state, in the order inactive, then pressed, then hovered, then normal. renderStaticFont and
 * renderDynamicFont draw the button first and then its text on top. The setters return the button
 * for chaining, and the action event is rebuilt whenever the text changes.
 */
package org.evvatix.renderEngine.core.ui.button;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;
import org.evvatix.renderEngine.core.font.DynamicFont;
import org.evvatix.renderEngine.core.font.Font;
import org.evvatix.renderEngine.core.gl.OpenGLWorker;
import org.evvatix.renderEngine.core.gl.texture.Texture;
import org.evvatix.renderEngine.core.ui.Component;
import org.evvatix.renderEngine.core.ui.MouseText;

public class Button extends Component
{
	protected boolean over = false;
	protected boolean pressed = false;
	protected boolean inactive = false;
	/**
	 * Set when a click fires and cleared once the button is no longer both pressed and hovered, so
	 * one press fires at most once even if pressed is held true between calls, as ScrollBar and
	 * Slider do through setPressed.
	 */
	protected boolean pressLock;
	protected int buttonId;

	/**
	 * Four 8-float quads for normal, hover, pressed and inactive at offsets 0, 8, 16 and 24, plus
	 * an optional fifth quad at offset 32 that is drawn on top.
	 */
	protected float[] textureCords;

	protected String buttonText = null;
	protected Font buttonFont = null;
	protected DynamicFont buttonDynFont = null;

	protected Texture buttonTexture;

	protected MouseText mouseText = null;

	protected ActionEvent actionEvent;
	protected ActionListener actionListener;

	public boolean isCursorOver()
	{
		return this.over;
	}

	public boolean isPressed()
	{
		return this.pressed;
	}

	public boolean isInactive()
	{
		return this.inactive;
	}

	public int getButtonId()
	{
		return this.buttonId;
	}

	public String getText()
	{
		return this.buttonText;
	}

	public MouseText getMouseText()
	{
		return this.mouseText;
	}

	/*
	 * Setter
	 */

	public Button setInactive(boolean inactive)
	{
		this.inactive = inactive;
		return this;
	}

	/**
	 * Sets the fields directly and returns Button, so a chain can go on with Button setters.
	 */
	@Override
	public Button setSize(int width, int height)
	{
		this.width = width;
		this.height = height;
		return this;
	}

	public Button setButtonText(String buttonString)
	{
		this.buttonText = buttonString;
		// Rebuilt so that the event's command string is the new text.
		this.actionEvent = new ActionEvent(this, this.buttonId, this.buttonText);
		return this;
	}

	public Button setTexture(Texture texture)
	{
		this.buttonTexture = texture;
		return this;
	}

	public Button setButtonFont(Font font)
	{
		this.buttonFont = font;
		return this;
	}

	public Button setButtonDynamicFont(DynamicFont font)
	{
		this.buttonDynFont = font;
		return this;
	}

	public Button setMouseTextInf(MouseText mouseText)
	{
		this.mouseText = mouseText;
		return this;
	}

	public Button setActionListener(ActionListener actionListener)
	{
		this.actionListener = actionListener;
		return this;
	}

	public Button setButtonTextureCoordinates(float[] textureCoords)
	{
		this.textureCords = textureCoords;
		return this;
	}

	/*
	 * Constructor
	 */

	public Button(int id, ActionListener actionListener)
	{
		this.buttonId = id;
		// buttonText is still null here, so until setButtonText is called the event's command is
		// null.
		this.actionEvent = new ActionEvent(this, id, this.buttonText);
		// Must be non-null before a click fires, since pressed calls it with no check.
		this.actionListener = actionListener;
	}

	/*
	 * Methods
	 */

	public void setPressed(boolean pressed)
	{
		this.pressed = pressed;
	}

	public void disable()
	{
		// Leaves inactive and pressLock as they are; the next checkCursorOver recomputes both
		// flags from the mouse.
		this.over = false;
		this.pressed = false;
	}

	public void checkCursorOver(int mouseX, int mouseY)
	{
		// Edges are inclusive: with x = 100 and width = 80, any mouseX from 100 through 180 counts
		// as over.
		if (mouseX >= this.x && mouseX <= this.x + this.width && mouseY >= this.y
				&& mouseY <= this.y + this.height)
		{
			this.over = true;
		}
		else
		{
			this.over = false;
		}

		if (this.pressLock && (!this.pressed || !this.over))
		{
			this.pressLock = false;
		}

		// pressed still holds the previous call's value here, so a click fires on the first call
		// that sees button 0 up after a call that saw it held over the button; updating pressed
		// before this test would leave it false whenever the mouse is up, and no click would fire.
		if (this.over && this.pressed && !Mouse.isButtonDown(0) && !this.inactive && !this.pressLock)
		{
			this.pressLock = true;
			this.pressed();
		}

		// Pressed only while hovered and held, so dragging off the button drops the press and a
		// release outside fires nothing, while dragging onto it with the button held counts as a
		// press.
		if (this.over && Mouse.isButtonDown(0))
		{
			this.pressed = true;
		}
		else
		{
			this.pressed = false;
		}
	}

	/* Rendering */

	public void render()
	{
		// x1, y1, x2, y2, x3, y3, x4, y4
		int[] vertex = null;

		// TouchState, Texcord
		float[] tex = null;

		// textureCords must be set, with 32 or 40 floats, before render is called. The 40-float
		// layout draws the same rectangle twice: the state quad goes in tex[0..7] and the fixed
		// quad from offsets 32..39 goes in tex[8..15].
		if (this.textureCords.length == 40)
		{
			vertex = new int[] { this.x, this.y, this.x + this.width, this.y, this.x + this.width, this.y + this.height, this.x, this.y + this.height,

			this.x, this.y, this.x + this.width, this.y, this.x + this.width, this.y + this.height, this.x, this.y + this.height };
			tex = new float[16];

			// The checks run in priority order, so an inactive button shows its inactive quad even
			// while hovered or pressed.
			if (this.isInactive())
			{
				System.arraycopy(this.textureCords, 24, tex, 0, 8);
			}
			else if (this.isPressed())
			{
				System.arraycopy(this.textureCords, 16, tex, 0, 8);
			}
			else if (this.isCursorOver())
			{
				System.arraycopy(this.textureCords, 8, tex, 0, 8);
			}
			else
			{
				System.arraycopy(this.textureCords, 0, tex, 0, 8);
			}
			System.arraycopy(this.textureCords, 32, tex, 8, 8);
		}
		else if (this.textureCords.length == 32)
		{
			vertex = new int[] { this.x, this.y, this.x + this.width, this.y, this.x + this.width, this.y + this.height, this.x, this.y + this.height };
			tex = new float[8];
			if (this.isInactive())
			{
				System.arraycopy(this.textureCords, 24, tex, 0, 8);
			}
			else if (this.isPressed())
			{
				System.arraycopy(this.textureCords, 16, tex, 0, 8);
			}
			else if (this.isCursorOver())
			{
				System.arraycopy(this.textureCords, 8, tex, 0, 8);
			}
			else
			{
				System.arraycopy(this.textureCords, 0, tex, 0, 8);
			}
		}

		OpenGLWorker.render2d(GL11.GL_QUADS, this.buttonTexture, vertex, tex);
		vertex = null;
		tex = null;
	}

	public void renderStaticFont(byte fontPos)
	{
		/*
		 * Render Button
		 */
		this.render();

		/*
		 * Render Text
		 */
		if (this.buttonFont != null && this.buttonText != null)
		{
			this.buttonFont.setupRender();

			// fontPos 2 anchors the text 10 pixels in from the left edge and 0 centres it; any
			// other value draws only the button. With x = 100, y = 50, width = 80 and height = 30,
			// fontPos 2 anchors at (110, 65) and fontPos 0 at (140, 65).
			if (fontPos == 2)
			{
				this.buttonFont.render(this.buttonText, this.x + 10, this.y + this.height / 2, Font.TEXT_ALIGNMENT_EAST, Font.TEXT_ALIGNMENT_CENTER);
			}
			else if (fontPos == 0)
			{
				this.buttonFont.render(this.buttonText, this.x + this.width / 2, this.y + this.height / 2, Font.TEXT_ALIGNMENT_CENTER, Font.TEXT_ALIGNMENT_CENTER);
			}

			this.buttonFont.finishRender();
		}
	}

	public void renderDynamicFont(byte fontPos, int textWidth, int textHeight, int charSpace, float[] color)
	{
		/*
		 * Render Button
		 */
		this.render();

		/*
		 * Render Text
		 */
		if (this.buttonDynFont != null && this.buttonText != null)
		{
			// Same fontPos rules as renderStaticFont; textWidth, textHeight, charSpace and color
			// are passed to the DynamicFont unchanged, with no setup or finish calls around it.
			if (fontPos == 2)
			{
				this.buttonDynFont.render(Font.TEXT_ALIGNMENT_EAST, Font.TEXT_ALIGNMENT_CENTER, this.x + 10, this.y + this.height / 2, textWidth, textHeight, charSpace, color, this.buttonText);
			}
			else if (fontPos == 0)
			{
				this.buttonDynFont.render(Font.TEXT_ALIGNMENT_CENTER, Font.TEXT_ALIGNMENT_CENTER, this.x + this.width / 2, this.y + this.height / 2, textWidth, textHeight, charSpace, color, this.buttonText);
			}
		}
	}

	public void renderMouseText()
	{
		// The hint shows only while the cursor was over the button at the last checkCursorOver.
		if (this.mouseText != null && this.over)
		{
			this.mouseText.render();
		}
	}

	public void pressed()
	{
		// Can also be called directly to fire the action without a click; it does not test
		// inactive, which only checkCursorOver checks.
		this.actionListener.actionPerformed(this.actionEvent);
	}
}
