/*
 * Reads key codes from a config file and uses them to move a StandardCamera. loadKeyCodes must run
 * before move, because move checks only as many bindings as were loaded, up to four, and does
 * nothing if none were. Each held key shifts the camera's stored coordinates in the x-z plane by
 * standardSpeed, in a direction derived from the camera's current yaw.
 */
package org.evvatix.renderEngine.core.camera;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.lwjgl.input.Keyboard;

public class MovementHandler {
	private float standardSpeed;
	public float getStandardSpeed() { return standardSpeed; }
	private StandardCamera cam;
	public StandardCamera getCam() { return cam; }
	private String fileName;
	/**
	 * Filled in file line order, so list index is the binding number move uses; loading again
	 * appends instead of replacing.
	 */
	private List<Integer> keyBindings = new ArrayList<Integer>();
	/**
	 * Throws IndexOutOfBoundsException when number is not below the count of loaded bindings.
	 */
	public int getKeyBindings(int number) { return keyBindings.get(number); }
	
	public MovementHandler(float speed, StandardCamera cam, String fileLoc) {
		setStandardSpeed(speed);
		setCam(cam);
		this.fileName = fileLoc;
	}

	public void setStandardSpeed(float standardSpeed) {
		this.standardSpeed = standardSpeed;
	}

	public void setCam(StandardCamera cam) {
		this.cam = cam;
	}
	
	public void loadKeyCodes() {
		// Each line must read "name=code"; the text between the first and second '=' is parsed as
		// an int. A line with no '=' (an empty line too) or a non-number throws, which ends the
		// loop and keeps the bindings read so far.
		try (BufferedReader reader = new BufferedReader(new FileReader(new File(fileName + ".cfg")))) {
			String line = "";
			while((line = reader.readLine()) != null) {
				String[] parts = line.split("=");
				keyBindings.add(Integer.parseInt(parts[1]));
				parts = null;
			}
			line = null;
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Moves the camera by the standard speed for each bound key held down, relative to its yaw:
	 * binding 0 forward, 1 backward, 2 left, 3 right.
	 */
	public void move() {
		// Yaw is kept in degrees.
		double yaw = Math.toRadians(cam.getCameraRotationVariables("yaw"));
		// The camera sits at -cords and looks along (sin yaw, 0, -cos yaw).
		double[][] steps = { { -Math.sin(yaw), Math.cos(yaw) }, { Math.sin(yaw), -Math.cos(yaw) }, { Math.cos(yaw), Math.sin(yaw) }, { -Math.cos(yaw), -Math.sin(yaw) } };
		for(int i = 0; i < steps.length && i < keyBindings.size(); i++) {
			if(Keyboard.isKeyDown(getKeyBindings(i))) {
				// Example: yaw 90 and speed 2 gives a forward step of (-2, 0, ~0) per call.
				cam.addToMoveVariables(steps[i][0] * standardSpeed, 0, steps[i][1] * standardSpeed);
			}
		}
	}
	
}
