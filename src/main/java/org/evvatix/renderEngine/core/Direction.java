package org.evvatix.renderEngine.core;

import org.lwjgl.opengl.GL11;

/**
 * Yaw, pitch and roll are passed straight to glRotated, so they are degrees. No wrapping or range
 * check is done here.
 */
public class Direction {
	/**
	 * The yaw 
	 */
	private double yaw;
	public double getYaw() { return yaw; }
	
	/**
	 * The pitch
	 */
	private double pitch;
	public double getPitch() { return pitch; }
	
	/**
	 * The roll
	 */
	private double roll;
	public double getRoll() { return roll; }
	
	/**
	 * Creates a Direction object
	 * @param yaw the yaw
	 * @param pitch the pitch
	 * @param roll the roll
	 */
	public Direction(double yaw, double pitch, double roll) {
		this.yaw = yaw;
		this.pitch = pitch;
		this.roll = roll;
	}
	
	/**
	 * Creates a Direction object, all directions are set to 0
	 */
	public Direction() {
		
	}
	
	/**
	 * Sets the yaw
	 * @param yaw the new yaw
	 */
	public void setYaw(double yaw) {
		this.yaw = yaw;
	}
	
	/**
	 * Adds a number to the yaw
	 * @param yawPlus the number to add
	 */
	public void addToYaw(double yawPlus) {
		yaw += yawPlus;
	}
	
	/**
	 * Subtracts a number from the yaw
	 * @param yawMinus the number to subtract
	 */
	public void minusYaw(double yawMinus) {
		yaw -= yawMinus;
	}
	
	/**
	 * Sets the pitch
	 * @param pitch the new pitch
	 */
	public void setPitch(double pitch) {
		this.pitch = pitch;
	}
	
	/**
	 * Adds a number to the pitch
	 * @param pitchPlus the number to add
	 */
	public void addToPitch(double pitchPlus) {
		pitch += pitchPlus;
	}
	
	/**
	 * Subtracts a number from the pitch
	 * @param pitchMinus the number to subtract
	 */
	public void minusPitch(double pitchMinus) {
		pitch -= pitchMinus;
	}
	
	/**
	 * Sets the roll
	 * @param roll the new roll
	 */
	public void setRoll(double roll) {
		this.roll = roll;
	}
	
	/**
	 * Adds a number to the roll
	 * @param rollPlus the number to add
	 */
	public void addToRoll(double rollPlus) {
		roll += rollPlus;
	}
	
	/**
	 * Subtracts a number from the roll
	 * @param rollMinus the number to subtract
	 */
	public void minusRoll(double rollMinus) {
		roll -= rollMinus;
	}
	
	/**
	 * Rotates the OpenGL matrix to the direction
	 */
	public void glRotate() {
		// Pitch about x, then yaw about y, then roll about z. Rotations about different axes do
		// not commute, so changing this order changes the orientation.
		GL11.glRotated(pitch, 1, 0, 0);
		GL11.glRotated(yaw, 0, 1, 0);
		GL11.glRotated(roll, 0, 0, 1);
	}
	
	/**
	 * Rotates the OpenGL matrix to the opposite direction
	 */
	public void glRotateBack() {
		// Undoes glRotate: each angle negated, in the reverse axis order.
		GL11.glRotated(-roll, 0, 0, 1);
		GL11.glRotated(-yaw, 0, 1, 0);
		GL11.glRotated(-pitch, 1, 0, 0);
	}
	
}
