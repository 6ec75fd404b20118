/*
 * A vertical scroll track with a Button as its thumb. On each update the thumb follows a drag or
 * the mouse wheel and is clamped inside the track. Its offset from the top is then mapped onto
 * 0..scrollRange as scrollAmount, and every linked component shifts by the change. The position
 * setters carry the thumb and the linked components along, and the size setters scale the thumb
 * height by height / scrollRange. The bar is the thumb's own listener, and those events change
 * nothing.
 */
package org.evvatix.renderEngine.core.ui.button;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;
import org.evvatix.engine.core.MathAddons;
import org.evvatix.renderEngine.core.gl.OpenGLWorker;
import org.evvatix.renderEngine.core.gl.texture.Texture;
import org.evvatix.renderEngine.core.ui.Component;

public class ScrollBar extends Component implements ActionListener
{
	/**
	 * Keeps the thumb pressed after the cursor leaves it, so a drag continues until button 0 is
	 * released.
	 */
	private boolean grabbed = false;
	private boolean scroll;
	private float scrollAmount;
	private float scrollSpeed;
	/**
	 * Must be positive, because the thumb height is divided by it.
	 */
	private int scrollRange;

	private Texture texture;
	private Button scrollButton;

	private float[] textureCoords;
	
	private ArrayList<Component> linkedComponents = new ArrayList<Component>();
	
	public boolean scroll()
	{
		return this.scroll;
	}
	
	public float getScrollAmount()
	{
		return scrollAmount;
	}
	
	public Button getScrollBarButton()
	{
		return scrollButton;
	}
	
	@Override
	public Component setX(int x)
	{
		this.x = x;
		this.scrollButton.setX(x);
		return this;
	}
	
	@Override
	public Component setY(int y)
	{
		// Linked components and the thumb move by the same difference and keep their offsets:
		// moving y from 100 to 120 moves each of them down 20.
		int yDiff = y - this.y;
		this.y = y;
		for (int i = 0; i < this.linkedComponents.size(); i++)
		{
			this.linkedComponents.get(i).setY(this.linkedComponents.get(i).getY() + yDiff);
		}
		this.scrollButton.setY(this.scrollButton.getY() + yDiff);
		return this;
	}
	
	@Override
	public Component setPosition(int x, int y)
	{
		this.x = x;
		this.scrollButton.setX(x);
		int yDiff = y - this.y;
		this.y = y;
		for (int i = 0; i < this.linkedComponents.size(); i++)
		{
			this.linkedComponents.get(i).setY(this.linkedComponents.get(i).getY() + yDiff);
		}
		this.scrollButton.setY(this.scrollButton.getY() + yDiff);
		return this;
	}
	
	@Override
	public Component setWidth(int width)
	{
		this.width = width;
		this.scrollButton.setWidth(width);
		return this;
	}
	
	@Override
	public Component setHeight(int height)
	{
		this.height = height;
		// Thumb height is height squared over scrollRange: height 200 with range 800 gives 200 *
		// 0.25 = 50.
		this.scrollButton.setHeight((int) (this.getHeight() * ((float) this.getHeight() / scrollRange)));
		return this;
	}
	
	@Override
	public Component setSize(int width, int height)
	{
		this.width = width;
		this.scrollButton.setWidth(width);
		this.height = height;
		this.scrollButton.setHeight((int) (this.getHeight() * ((float) this.getHeight() / scrollRange)));
		return this;
	}
	
	public ArrayList<Component> getLinkedComponents()
	{
		return linkedComponents;
	}
	
	public ScrollBar(int scrollRange)
	{
		this.scrollButton = new Button(0, this);
		// setHeight and setSize read scrollRange, so the range given here already shapes the
		// thumb.
		this.scrollRange = scrollRange;		
	}
	
	public ScrollBar reset()
	{
		// Sets each linked component's y to 0 outright; the thumb and scrollAmount are left
		// unchanged.
		for (Component c : this.linkedComponents)
		{
			c.setY(0);
		}
		return this;
	}

	public ScrollBar setScrollAmount(float scrollAmount)
	{
		this.scrollAmount = scrollAmount;
		return this;
	}

	public ScrollBar setScrollRange(int scrollRange)
	{
		this.scrollRange = scrollRange;
		// Rescales the thumb against the current height, so the new range takes effect without
		// another size call.
		this.scrollButton.setHeight((int) (this.getHeight() * ((float) this.getHeight() / scrollRange)));
		return this;
	}

	public ScrollBar setScrollSpeed(float scrollSpeed)
	{
		this.scrollSpeed = scrollSpeed;
		return this;
	}

	public ScrollBar setUseScrollWheel(boolean use)
	{
		this.scroll = use;
		return this;
	}

	public ScrollBar setTexture(Texture texture)
	{
		this.texture = texture;
		this.scrollButton.setTexture(texture);
		return this;
	}

	public ScrollBar setTextureCoordinates(float[] barTexCoords, float[] buttonTexCoords)
	{
		this.textureCoords = barTexCoords;
		this.scrollButton.setButtonTextureCoordinates(buttonTexCoords);
		return this;
	}

	public void update(int mouseX, int mouseY)
	{
		// Kept so that linked components move by this update's change only.
		float lastScroll = this.scrollAmount;
		
		this.scrollButton.checkCursorOver(mouseX, mouseY);
		// getDWheel returns and consumes the wheel movement since its last call. It is read even
		// when wheel use is off, and it is negated so that a positive delta moves the thumb toward
		// the top.
		int scrollAm = (int) -(Mouse.getDWheel() * this.scrollSpeed);
		if (grabbed)
		{
			// Keeps the press alive while grabbed, even when checkCursorOver has just cleared it
			// because the cursor left the thumb.
			this.scrollButton.setPressed(true);
		}
		if (this.scrollButton.isPressed())
		{
			grabbed = true;
			scrollButton.setY(mouseY - this.scrollButton.getHeight() / 2);
		}
		if (this.scroll)
		{
			// The wheel step is divided by the free track length and truncated: speed 5 with a
			// delta of 120 gives -600, and over a free track of 150 that is -4, so the thumb rises
			// 4 pixels.
			scrollButton.setY(scrollButton.getY() + (int) MathAddons.safeDivision((float)scrollAm, (float)(getHeight() - scrollButton.getHeight())));
		}
		// Clamps the thumb into the track, the top edge first and then the bottom.
		if (scrollButton.getY() < getY())
		{
			scrollButton.setY(getY());
		}
		if (scrollButton.getY() > (getY() + getHeight() - scrollButton.getHeight()))
		{
			scrollButton.setY(getY() + getHeight() - scrollButton.getHeight());
		}
		// With y = 100, height 200, a 50-pixel thumb at y 175 and range 800: 75 / 150 = 0.5, so
		// scrollAmount = 400.
		scrollAmount = MathAddons.safeDivision(((float)scrollButton.getY() - getY()), (getHeight() - scrollButton.getHeight())) * this.scrollRange;
		// Cleared after this update's drag, so the update in which the button is released still
		// moves the thumb.
		if (!Mouse.isButtonDown(0))
		{
			grabbed = false;
		}
		
		for (int i = 0; i < this.linkedComponents.size(); i++)
		{
			// Components move opposite to the scroll: a rise of 10 in scrollAmount moves them up
			// 10. They move by the change of the rounded amount, so rounding does not build up.
			this.linkedComponents.get(i).setY(this.linkedComponents.get(i).getY() + Math.round(lastScroll) - Math.round(scrollAmount));
		}
	}

	public void render()
	{
		// Draws the track and then the thumb over it; the thumb's coordinates must meet
		// Button.render's 32 or 40 float rule.
		OpenGLWorker.render2d(GL11.GL_QUADS, this.texture, new int[] { this.getX(), this.getY(), this.getX() + this.getWidth(), this.getY(), this.getX() + this.getWidth(),
				this.getY() + this.getHeight(), this.getX(), this.getY() + this.getHeight() }, this.textureCoords);

		this.scrollButton.render();
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{

	}
}
