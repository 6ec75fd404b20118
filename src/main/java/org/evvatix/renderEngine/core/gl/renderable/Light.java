/*
 * Holds the settings of one fixed-function OpenGL light, applies them to a light slot on bind, and
 * disables that slot on release. The spot field acts as a flag: the four-argument constructor sets
 * it to 0 and the six-argument one sets it to 1. Only a value of 1 makes bind send a direction and
 * a cutoff.
 */
package org.evvatix.renderEngine.core.gl.renderable;

import java.nio.FloatBuffer;

import org.lwjgl.opengl.GL11;

public class Light {
	
	/**
	 * Compared with 1f in bind, so any value from setSpot other than exactly 1 leaves the light
	 * treated as non-spot.
	 */
	private float spot;
	private float strength;
	private float spotCutoff; //Ignored if not spotlight
	private FloatBuffer position;
	private FloatBuffer specular;
	private FloatBuffer diffuse;
	private FloatBuffer spotDir; //Ignored if not spotlight
	
	public float isSpotLight() {
		
		return spot;
		
	}
	
	public float getStrength() {
		
		return strength;
		
	}
	
	public float getSpotCutoff() {
		
		return spotCutoff;
		
	}
	
	public FloatBuffer getPosition() {
		
		return position;
		
	}
	
	public FloatBuffer getSpecular() {
		
		return specular;
		
	}
	
	public FloatBuffer getDiffuse() {
		
		return diffuse;
		
	}
	
	public FloatBuffer getSpotDir() {
		
		return spotDir;
		
	}
	
	public Light setSpot(float amount) {
		
		spot = amount;
		
		return this;
		
	}
	
	public Light setStrength(float amount) {
		
		strength = amount;
		
		return this;
		
	}
	
	public Light setSpotCutoff(float angle) {
		
		spotCutoff = angle;
		
		return this;
		
	}
	
	public Light(float strength, FloatBuffer position, FloatBuffer diffuse, FloatBuffer specular) {
		
		spot = 0f;
		
		this.strength = strength;
		this.position = position;
		this.diffuse = diffuse;
		this.specular = specular;
		
	}
	
	public Light(float strength, float spotCutoff, FloatBuffer position, FloatBuffer diffuse, FloatBuffer specular, FloatBuffer spotDirection) {
		
		spot = 1f;
		
		this.strength = strength;
		this.spotCutoff = spotCutoff;
		this.position = position;
		this.diffuse = diffuse;
		this.specular = specular;
		this.spotDir = spotDirection;
		
	}
	
	/**
	 * id is a light enum such as GL_LIGHT0. The slot is enabled first, and each null buffer is
	 * skipped, so that parameter keeps its previous GL value.
	 */
	public void bind(int id) {
		
		GL11.glEnable(id);
		
		if(position != null) {
			
			GL11.glLight(id, GL11.GL_POSITION, position);
			
		}
		
		if(diffuse != null) {
			
			GL11.glLight(id, GL11.GL_DIFFUSE, diffuse);
			
		}
		
		if(specular != null) {
			
			GL11.glLight(id, GL11.GL_SPECULAR, specular);
			
		}
		
		if(spot == 1f) {
			
			if(spotDir != null) {
				
				GL11.glLight(id, GL11.GL_SPOT_DIRECTION, spotDir);
				
			}
			
			// Sent even when spotDir is null, so a spot light always gets its cutoff.
			GL11.glLightf(id, GL11.GL_SPOT_CUTOFF, spotCutoff);
			
		}
		
	}
	
	public void release(int id) {
		
		GL11.glDisable(id);
		
	}

}
