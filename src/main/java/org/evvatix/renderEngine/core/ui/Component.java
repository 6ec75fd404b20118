package org.evvatix.renderEngine.core.ui;

/**
 * Base of the 2D widgets: a position and a size in screen pixels, origin at the top-left.
 */
public class Component {
	protected int x, y, width, height;

	public Component() {
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public Component setX(int x) {
		this.x = x;
		return this;
	}

	public Component setY(int y) {
		this.y = y;
		return this;
	}

	public Component setPosition(int x, int y) {
		this.x = x;
		this.y = y;
		return this;
	}

	public Component setWidth(int width) {
		this.width = width;
		return this;
	}

	public Component setHeight(int height) {
		this.height = height;
		return this;
	}

	public Component setSize(int width, int height) {
		this.width = width;
		this.height = height;
		return this;
	}
}
