/*
 * Holds one particle's position, direction, colour, size and age. Each update call advances the
 * age by one step and lets the attached ParticleSimulationComponent change the particle. It
 * returns false once the lifetime is used up, so the owner can drop the particle.
 */
package org.evvatix.renderEngine.core.particles;

import java.awt.Color;

public class Particle {
	private int lifeState;
	private int texState;
	private int texUpdateTime;
	private int lifeTime;
	private float size;
	private float[] direction = new float[3];
	private float[] position = new float[3];
	/**
	 * Defaults to opaque white, as red, green, blue and alpha in 0..1.
	 */
	private float[] color = {1,1,1,1};
	private ParticleSimulationComponent simulator;
	public boolean update(){
		if(lifeState < lifeTime){
			// texState rises by one every texUpdateTime steps and is 1 after the first update:
			// with texUpdateTime 10, lifeState 0 gives 1 and lifeState 10 gives 2.
			if(lifeState / texUpdateTime >= texState){texState++;}
			simulator.simulateParticle(this);
			lifeState++;
			return true;
		}
		return false;
	}
	public int getTexState(){return texState;}
	public int getLifeState(){return lifeState;}
	public int getTexUpdateTime(){return texUpdateTime;}
	public int getLifeTime(){return lifeTime;}
	public float getSize(){return size;}
	public float getPositionVariable(int c){return position[c];}
	public float[] getDirection(){return direction;}
	public float[] getPosition(){return position;}
	public float[] getColor(){return color;}
	public ParticleSimulationComponent getSimulator(){return simulator;}
	public Particle(int lifeTime, int updateFactor, float size, ParticleSimulationComponent simulator){
		this.lifeTime = lifeTime;
		this.texUpdateTime = updateFactor;
		this.size = size;
		this.simulator = simulator;
	}
	public Particle setLiftState(int lifeState){
		this.lifeState = lifeState;
		return this;
	}
	/**
	 * Keeps the given array itself, as setPosition and setColor(float[]) also do, so later changes
	 * to it show in the particle.
	 */
	public Particle setDirection(float[] dir){
		direction = dir;
		return this;
	}
	public Particle setPosition(float[] pos){
		position = pos;
		return this;
	}
	/**
	 * Shifts each signed byte by 128 before dividing, so -128 maps to 0 and 127 maps to 1.
	 */
	public Particle setColor(byte r, byte g, byte b, byte a){
		color = new float[]{(r + 128) / 255f, (g + 128) / 255f, (b + 128) / 255f, (a + 128) / 255f};
		return this;
	}
	public Particle setColor(float r, float g, float b, float a){
		color = new float[]{r, g, b, a};
		return this;
	}
	public Particle setColor(Color pColor){
		color = new float[]{
				pColor.getRed() / 255f, 
				pColor.getGreen() / 255f, 
				pColor.getBlue() / 255f,
				pColor.getAlpha() / 255f
		};
		return this;
	}
	public Particle setColor(float[] c){
		color = c;
		return this;
	}
}
