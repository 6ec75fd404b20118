/*
 * Holds a camera position and orientation and applies them to the fixed-function OpenGL matrix.
 * setCameraRotationVariables turns mouse motion into pitch and yaw while the mouse is grabbed.
 * move then rebuilds the matrix from identity as pitch, yaw and roll rotations followed by a
 * translation by the stored coordinates, and resetCords and resetSpin undo those two parts.
 */
package org.evvatix.renderEngine.core.camera;

import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;
import org.evvatix.renderEngine.core.Coordinates;
import org.evvatix.renderEngine.core.Direction;

public class StandardCamera {
	private Coordinates cords;
	private Direction direction;
	private double mouseSense;
	private double dx, dy;
	
	public StandardCamera(double mouseSense) {
		this.mouseSense = mouseSense;
		cords = new Coordinates();
		direction = new Direction();
	}
	
	public void setMouseSense(double mouseSense) {
		this.mouseSense = mouseSense;
	}
	
	public void teleport(double x, double y, double z) {
		cords.setX(x);
		cords.setY(y);
		cords.setZ(z);
	}
	
	public void addToMoveVariables(double x, double y, double z) {
		cords.addToX(x);
		cords.addToY(y);
		cords.addToZ(z);
	}
	
	public void setCameraRotationVariables() {
		if(Mouse.isGrabbed()) {
			dx = Mouse.getDX();
			dy = Mouse.getDY();
			
			// Upward mouse motion (positive dy) lowers pitch. Only one 360 correction is made per
			// call: pitch 359 plus 2 becomes 1, but a step over 360 in one call stays out of
			// range.
			direction.addToPitch(-dy * mouseSense);
			
			if(direction.getPitch() > 360) {
				direction.addToPitch(-360);
			} else if(direction.getPitch() < 0) {
				direction.addToPitch(360);
			}
			
			direction.addToYaw(dx * mouseSense);
			
			if(direction.getYaw() > 360) {
				direction.addToYaw(-360);
			} else if(direction.getYaw() < 0) {
				direction.addToYaw(360);
			}
		}
	}
	
	public void setRotation(double yaw, double pitch, double roll) {
		direction.setYaw(yaw);
		direction.setPitch(pitch);
		direction.setRoll(roll);
	}
	
	/**
	 * An unknown axis returns 0.0, the same as a real zero.
	 */
	public double getCameraCords(char direction) {
		if(direction == 'x') {
			return cords.getX();
		} else if(direction == 'y') {
			return cords.getY();
		} else if(direction == 'z') {
			return cords.getZ();
		} else {
			return 0.0;
		}
	}
	
	/**
	 * An unknown name returns 0.0; a null name throws NullPointerException.
	 */
	public double getCameraRotationVariables(String direction) {
		if(direction.equals("yaw")) {
			return this.direction.getYaw();
		} else if(direction.equals("pitch")) {
			return this.direction.getPitch();
		} else if(direction.equals("roll")) {
			return this.direction.getRoll();
		} else {
			return 0.0;
		}
	}
	
	public void move() {
		// Discards anything already on the current matrix, so move must come before other
		// transforms in a frame.
		GL11.glLoadIdentity();
		GL11.glRotated(direction.getPitch(), 1, 0, 0);
		GL11.glRotated(direction.getYaw(), 0, 1, 0);
		GL11.glRotated(direction.getRoll(), 0, 0, 1);
		// Applied after the rotations, so vertices are shifted by the coordinates before being
		// rotated.
		GL11.glTranslated(cords.getX(), cords.getY(), cords.getZ());
	}
	
	public void resetCords() {
		GL11.glTranslated(-cords.getX(), -cords.getY(), -cords.getZ());
	}
	
	public void resetSpin() {
		GL11.glRotated(-direction.getRoll(), 0, 0, 1);
		GL11.glRotated(-direction.getYaw(), 0, 1, 0);
		GL11.glRotated(-direction.getPitch(), 1, 0, 0);
	}

	/**
	 * Translation first, then rotations in reverse axis order, which inverts move's
	 * rotate-then-translate when nothing else is left on the matrix.
	 */
	public void resetAll() {
		resetCords();
		resetSpin();
	}
	
}
