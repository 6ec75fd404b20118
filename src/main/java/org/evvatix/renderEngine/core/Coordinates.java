package org.evvatix.renderEngine.core;

import org.lwjgl.opengl.GL11;

/**
 * A mutable x, y, z triple. Every set, add and minus method changes this object in place.
 */
public class Coordinates {
	/**
	 * The x coordinate
	 */
	private double x;
	public double getX() { return x; }
	/**
	 * The y coordinate
	 */
	private double y;
	public double getY() { return y; }
	/**
	 * The z coordinate
	 */
	private double z;
	public double getZ() { return z; }
	/**
	 * Creates a Coordinates object
	 * @param x the x coordinate
	 * @param y the y coordinate
	 * @param z the z coordinate
	 */
	public Coordinates(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	/**
	 * Creates a Coordinates object, all coordinates are set to 0
	 */
	public Coordinates() {
		
	}
	
	/**
	 * Sets the x coordinate
	 * @param x the new x coordinate
	 */
	public void setX(double x) {
		this.x = x;
	}
	
	/**
	 * Adds a number to the x coordinate
	 * @param xPlus the number to add
	 */
	public void addToX(double xPlus) {
		x += xPlus;
	}
	
	/**
	 * Subtracts a number from the x coordinate
	 * @param xMinus the number to subtract
	 */
	public void minusX(double xMinus) {
		x -= xMinus;
	}
	
	/**
	 * Sets the y coordinate
	 * @param y the new y coordinate
	 */
	public void setY(double y) {
		this.y = y;
	}
	
	/**
	 * Adds a number to the y coordinate
	 * @param yPlus the number to add
	 */
	public void addToY(double yPlus) {
		y += yPlus;
	}
	
	/**
	 * Subtracts a number from the y coordinate
	 * @param yMinus the number to subtract
	 */
	public void minusY(double yMinus) {
		y -= yMinus;
	}	
	
	/**
	 * Sets the z coordinate
	 * @param z the new z coordinate
	 */
	public void setZ(double z) {
		this.z = z;
	}
	
	/**
	 * Adds a number to the z coordinate
	 * @param zPlus the number to add
	 */
	public void addToZ(double zPlus) {
		z += zPlus;
	}
	
	/**
	 * Subtracts a number from the z coordinate
	 * @param zMinus the number to subtract
	 */
	public void minusZ(double zMinus) {
		z -= zMinus;
	}
	
	/**
	 * Translates the OpenGL matrix to the coordinates
	 */
	public void glTranslate() {
		// Multiplies the current OpenGL matrix by a translation rather than replacing it, so
		// repeated calls accumulate.
		GL11.glTranslated(x, y, z);
	}
	
	/**
	 * Translates the OpenGL matrix to the opposite coordinates
	 */
	public void glTranslateBack() {
		// Cancels glTranslate only if the coordinates have not changed since then and no other
		// transform was applied in between.
		GL11.glTranslated(-x, -y, -z);
	}
	
}
