/*
 * A horizontal slider whose square marker Button is dragged along the track. update moves the
 * marker with the cursor, optionally snapped to steps of width / snaps. It then keeps the marker's
 * centre within the track and sets value to the centre's offset divided by width, so value runs
 * from 0 to 1. The position and size setters move or resize the marker to match, and the slider is
 * the marker's own listener.
 */
package org.evvatix.renderEngine.core.ui.button;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;
import org.evvatix.renderEngine.core.gl.OpenGLWorker;
import org.evvatix.renderEngine.core.gl.texture.Texture;
import org.evvatix.renderEngine.core.ui.Component;

public class Slider extends Component implements ActionListener
{
	private boolean grabbed = false;
	private float value;
	/**
	 * Number of equal steps along the width; 0 means free movement.
	 */
	private int snaps;

	private Texture texture;

	@Override
	public Component setX(int x)
	{
		// Centers the marker on value along the new x, so a move keeps the value.
		this.sliderMarker.setX((int) (x - this.sliderMarker.getWidth() / 2 + this.getWidth() * this.value));
		this.x = x;
		return this;
	}

	@Override
	public Component setY(int y)
	{
		this.y = y;
		this.sliderMarker.setY(y);
		return this;
	}
	
	@Override
	public Component setPosition(int x, int y)
	{
		this.sliderMarker.setX((int) (x - this.sliderMarker.getWidth() / 2 + this.getWidth() * this.value));
		this.sliderMarker.setY(y);
		this.x = x;
		this.y = y;
		return this;
	}
	
	@Override
	public Component setWidth(int width)
	{
		// The marker is not moved, so the next update reads value from its old position against
		// the new width.
		this.width = width;
		return this;
	}
	
	@Override
	public Component setHeight(int height)
	{
		this.height = height;
		// Keeps the marker square, with the track's height as its side.
		this.sliderMarker.setSize(height, height);
		return this;
	}
	
	@Override
	public Component setSize(int width, int height)
	{
		this.width = width;
		this.height = height;
		this.sliderMarker.setSize(height, height);
		return this;
	}
	
	private Button sliderMarker = new Button(0, this);
	private float[] textureCoords;
	
	public float getValue()
	{
		return this.value;
	}

	public Button getSliderMarker()
	{
		return this.sliderMarker;
	}

	public Slider setSnaps(int snaps)
	{
		this.snaps = snaps;
		return this;
	}

	public Slider setValue(float value)
	{
		// value is not clamped, and the marker is placed using the current width, so call this
		// after setSize; a value out of range is pulled back into the track on the next update.
		this.value = value;
		this.sliderMarker.setX((int) (this.getX() - this.sliderMarker.getWidth() / 2 + this.getWidth() * value));
		return this;
	}

	public Slider setTexture(Texture texture)
	{
		this.texture = texture;
		this.sliderMarker.setTexture(texture);
		return this;
	}

	public Slider setTextureCoordinates(float[] sliderTexCoords, float[] markerTexCoords)
	{
		this.textureCoords = sliderTexCoords;
		this.sliderMarker.setButtonTextureCoordinates(markerTexCoords);
		return this;
	}

	public void update(int mouseX, int mouseY)
	{
		this.sliderMarker.checkCursorOver(mouseX, mouseY);
		if (grabbed)
		{
			// Keeps the press alive after the cursor leaves the marker, until button 0 is
			// released.
			this.sliderMarker.setPressed(true);
		}
		if (this.sliderMarker.isPressed())
		{
			grabbed = true;
			if (this.snaps == 0)
			{
				sliderMarker.setX(mouseX - this.sliderMarker.getWidth() / 2);
			}
			else
			{
				// Integer steps of width / snaps, rounded to the nearest step: width 200 and 4
				// snaps give a step of 50, and a cursor 70 pixels in gives (70 + 25) / 50 = 1, so
				// the marker centre lands 50 in. width must be at least snaps, or the step is 0
				// and the integer division throws.
				sliderMarker.setX((mouseX - this.getX() + this.getWidth() / this.snaps / 2) / (this.getWidth() / this.snaps)
						* (this.getWidth() / this.snaps) + this.getX() - this.sliderMarker.getWidth() / 2);
			}
		}
		// Clamps the marker centre to the ends of the track.
		if (sliderMarker.getX() + this.sliderMarker.getWidth() / 2 < this.getX())
		{
			sliderMarker.setX(this.getX() - this.sliderMarker.getWidth() / 2);
		}
		if (sliderMarker.getX() + this.sliderMarker.getWidth() / 2 > this.getX() + this.getWidth())
		{
			sliderMarker.setX(this.getX() + this.getWidth() - this.sliderMarker.getWidth() / 2);
		}
		if (!Mouse.isButtonDown(0))
		{
			grabbed = false;
		}
		// Float division: with x = 50, width 200 and the marker centre at 150, value = 100 / 200 =
		// 0.5; width must not be 0.
		this.value = (float) (sliderMarker.getX() + this.sliderMarker.getWidth() / 2 - this.getX()) / this.getWidth();
	}

	public void render()
	{
		OpenGLWorker.render2d(GL11.GL_QUADS, this.texture, new int[] { this.getX(), this.getY(), this.getX() + this.getWidth(), this.getY(), this.getX() + this.getWidth(),
				this.getY() + this.getHeight(), this.getX(), this.getY() + this.getHeight() }, this.textureCoords);

		this.sliderMarker.render();
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{

	}

}
