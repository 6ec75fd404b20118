/*
 * Draws particles as quads turned to face a StandardCamera, in list order or in reverse. A build
 * step steps each particle when the update timer fires. It writes four corners per particle,
 * rotated by the inverse camera pitch and yaw, with per-vertex texState and colour. Spent
 * particles are removed after their last quad is written. The three float streams are uploaded to
 * GL buffers, and render or renderInv binds them to the shader's life and color attributes, the
 * vertex pointer and the optional texture map, then draws renderAmount quads.
 */
package org.evvatix.renderEngine.core.particles;

import static org.lwjgl.opengl.GL11.*;
import static org.lwjgl.opengl.GL15.*;
import static org.lwjgl.opengl.GL20.*;
import static org.evvatix.renderEngine.core.gl.OpenGLWorker.*;

import java.nio.FloatBuffer;
import java.util.ArrayList;

import org.lwjgl.BufferUtils;
import org.evvatix.engine.core.Timer;
import org.evvatix.renderEngine.core.camera.StandardCamera;
import org.evvatix.renderEngine.core.gl.Shader;
import org.evvatix.renderEngine.core.gl.renderable.GLBuffer;
import org.evvatix.renderEngine.core.gl.texture.Texture;

public class ParticleSystem3D {
	/**
	 * Particle count before removals in the last build; render uses it both to skip drawing and as
	 * the quad count.
	 */
	private int renderAmount;
	private int mapComponents;
	private float width, height;
	private Timer updateTimer;
	/**
	 * Optional; when null, render sets no map uniforms and binds no texture.
	 */
	private Texture particleMap;
	private StandardCamera camera;
	private GLBuffer mainVertexBuffer = new GLBuffer(FOUR_DIMENSIONAL_FLOAT_POINTER);
	/**
	 * One float per vertex holding the particle's texState, fed to the shader's life attribute.
	 */
	private GLBuffer lifeAttributeBuffer = new GLBuffer(ONE_DIMENSIONAL_FLOAT_POINTER);
	private GLBuffer colorAttributeBuffer = new GLBuffer(FOUR_DIMENSIONAL_FLOAT_POINTER);
	private Shader shader;
	private ArrayList<Particle> particleList = new ArrayList<>();
	// Rotates the vector by the inverse camera pitch and yaw so the quad faces the camera
	private float[] vecConversion(float[] vector, float pos){
		double yaw = Math.toRadians(-camera.getCameraRotationVariables("yaw"));
		double pitch = Math.toRadians(-camera.getCameraRotationVariables("pitch"));
		
		// Pitch turns y and z about the x axis first; yaw then turns the new z and x about the y
		// axis, and the fourth element carries the corner index unchanged.
		float vy = (float) ((vector[1] * Math.cos(pitch)) - (vector[2] * Math.sin(pitch)));
		float vz = (float) ((vector[1] * Math.sin(pitch)) + (vector[2] * Math.cos(pitch)));
		// With pitch 0 and a camera yaw of 90, an offset (1, 0, 0) comes out as about (0, 0, 1).
		float vx = (float) ((vz * Math.sin(yaw)) + (vector[0]*Math.cos(yaw)));
		vz = (float) ((vz * Math.cos(yaw)) - (vector[0]*Math.sin(yaw)));
		return new float[]{vx,vy,vz, pos};
	}
	/**
	 * Returns x, y, z and corner index for corner 0 (bottom-left), 1 (bottom-right), 2 (top-right)
	 * or any other value (top-left). The offset is rotated, then scaled by size and moved by the
	 * position, and element 3 stays unscaled. With yaw and pitch 0, width and height 2, size 3 and
	 * position (5, 0, 0), corner 2 comes out as (8, 3, 0, 2).
	 */
	public float[] getVertexPosition(int pos, Particle particle){
		if(pos == 0){
			float offsetX = -(width/2);
			float offsetY = -(height/2);
			float[] output = vecConversion(new float[]{offsetX, offsetY, 0},0);
			output[0] = (output[0] * particle.getSize()) + particle.getPositionVariable(0);
			output[1] = (output[1] * particle.getSize()) + particle.getPositionVariable(1);
			output[2] = (output[2] * particle.getSize()) + particle.getPositionVariable(2);
			return output;
		}
		if(pos == 1){
			float offsetX = (width/2);
			float offsetY = -(height/2);
			float[] output = vecConversion(new float[]{offsetX, offsetY, 0},1);
			output[0] = (output[0] * particle.getSize()) + particle.getPositionVariable(0);
			output[1] = (output[1] * particle.getSize()) + particle.getPositionVariable(1);
			output[2] = (output[2] * particle.getSize()) + particle.getPositionVariable(2);
			return output;
		}
		if(pos == 2){
			float offsetX = (width/2);
			float offsetY = (height/2);
			float[] output = vecConversion(new float[]{offsetX, offsetY, 0},2);
			output[0] = (output[0] * particle.getSize()) + particle.getPositionVariable(0);
			output[1] = (output[1] * particle.getSize()) + particle.getPositionVariable(1);
			output[2] = (output[2] * particle.getSize()) + particle.getPositionVariable(2);
			return output;
		}else{
			float offsetX = -(width/2);
			float offsetY = (height/2);
			float[] output = vecConversion(new float[]{offsetX, offsetY, 0},3);
			output[0] = (output[0] * particle.getSize()) + particle.getPositionVariable(0);
			output[1] = (output[1] * particle.getSize()) + particle.getPositionVariable(1);
			output[2] = (output[2] * particle.getSize()) + particle.getPositionVariable(2);
			return output;
		}
	}
	public ArrayList<Particle> getParticleList(){return particleList;}
	public ParticleSystem3D(Shader pshader, Timer pupdateTimer, StandardCamera pcamera){
		shader = pshader;
		updateTimer = pupdateTimer;
		camera = pcamera;
	}
	public ParticleSystem3D setMap(int components, Texture pparticleMap){
		mapComponents = components;
		particleMap = pparticleMap;
		return this;
	}
	public ParticleSystem3D setVertexBufferInf(float pwidth, float pheight){
		width = pwidth;
		height = pheight;
		return this;
	}
	/**
	 * render calls this itself before drawing, so the camera orientation used is the one at draw
	 * time.
	 */
	public void buildAttributes(){
		boolean update = updateTimer.time();
		renderAmount = particleList.size();
		// Per particle: four vertices, each with one texture-state float, four colour floats and
		// four position floats (x, y, z, corner), giving 16 floats in color and vertex.
		FloatBuffer life = BufferUtils.createFloatBuffer(renderAmount * 8);
		FloatBuffer color = BufferUtils.createFloatBuffer(renderAmount * 16);
		FloatBuffer vertex = BufferUtils.createFloatBuffer(renderAmount * 16);
		// The bound is the smaller of the current list size and renderAmount; a removal shrinks
		// the list, so the loop ends at the new size.
		for(int i = 0; i < (particleList.size() <= renderAmount ? particleList.size() : renderAmount); i++){
			boolean lock = true;
			Particle particle = particleList.get(i);
			if(update){lock=particle.update();}
			
			// All four corners carry the same texState and colour, since the shader reads both per
			// vertex.
			life.put(particle.getTexState());
			color.put(particle.getColor());
			vertex.put(getVertexPosition(0, particle));
			
			life.put(particle.getTexState());
			color.put(particle.getColor());
			vertex.put(getVertexPosition(1, particle));
			
			life.put(particle.getTexState());
			color.put(particle.getColor());
			vertex.put(getVertexPosition(2, particle));
			
			life.put(particle.getTexState());
			color.put(particle.getColor());
			vertex.put(getVertexPosition(3, particle));
			// Stepping i back keeps the particle that slides into this index from being skipped.
			if(!lock){particleList.remove(particle); particle = null; i--;}
		}
		// flip limits each upload to the floats written; an empty list uploads nothing and render
		// then draws nothing.
		if(life.capacity() > 0){lifeAttributeBuffer.uploadData(GL_STREAM_DRAW, (FloatBuffer)life.flip());}
		life = null;
		if(color.capacity() > 0){colorAttributeBuffer.uploadData(GL_STREAM_DRAW, (FloatBuffer)color.flip());}
		color = null;
		if(vertex.capacity() > 0){mainVertexBuffer.uploadData(GL_STREAM_DRAW, (FloatBuffer)vertex.flip());}
		vertex = null;
	}
	/**
	 * Same as buildAttributes but visits the list from last to first, so renderInv draws the quads
	 * in reverse list order.
	 */
	public void buildAttributesInv(){
		boolean update = updateTimer.time();
		renderAmount = particleList.size();
		FloatBuffer life = BufferUtils.createFloatBuffer(renderAmount * 8);
		FloatBuffer color = BufferUtils.createFloatBuffer(renderAmount * 16);
		FloatBuffer vertex = BufferUtils.createFloatBuffer(renderAmount * 16);
		for(int i = 0; i < (particleList.size() <= renderAmount ? particleList.size() : renderAmount); i++){
			boolean lock = true;
			// The index counts down from the end. After a removal the bound shrinks by one and i
			// returns to its value, so the next index is one below the removed one: with [A, B,
			// C], if C dies at i 0, the next pass reads index 1, B.
			Particle particle = particleList.get(((particleList.size() <= renderAmount ? particleList.size() : renderAmount) - i) - 1);
			if(update){lock=particle.update();}
			
			life.put(particle.getTexState());
			color.put(particle.getColor());
			vertex.put(getVertexPosition(0, particle));
			
			life.put(particle.getTexState());
			color.put(particle.getColor());
			vertex.put(getVertexPosition(1, particle));
			
			life.put(particle.getTexState());
			color.put(particle.getColor());
			vertex.put(getVertexPosition(2, particle));
			
			life.put(particle.getTexState());
			color.put(particle.getColor());
			vertex.put(getVertexPosition(3, particle));
			if(!lock){particleList.remove(particle); particle = null; i--;}
		}
		if(life.capacity() > 0){lifeAttributeBuffer.uploadData(GL_STREAM_DRAW, (FloatBuffer)life.flip());}
		life = null;
		if(color.capacity() > 0){colorAttributeBuffer.uploadData(GL_STREAM_DRAW, (FloatBuffer)color.flip());}
		color = null;
		if(vertex.capacity() > 0){mainVertexBuffer.uploadData(GL_STREAM_DRAW, (FloatBuffer)vertex.flip());}
		vertex = null;
	}
	public void render(){
		buildAttributes();
		if(renderAmount > 0){
			glEnableClientState(GL_VERTEX_ARRAY);
			shader.bind();
			// Attributes are looked up by name on every call; the life stream carries texState and
			// the color stream the particle colour.
			glEnableVertexAttribArray(glGetAttribLocation(shader.getId(), "life"));
			glBindBuffer(GL_ARRAY_BUFFER, lifeAttributeBuffer.getId());
			glVertexAttribPointer(glGetAttribLocation(shader.getId(), "life"), lifeAttributeBuffer.getPointerInf().getSize(), lifeAttributeBuffer.getPointerInf().getType(), false, lifeAttributeBuffer.getPointerInf().getStride(), lifeAttributeBuffer.getPointerInf().getOffset());
			glEnableVertexAttribArray(glGetAttribLocation(shader.getId(), "color"));
			glBindBuffer(GL_ARRAY_BUFFER, colorAttributeBuffer.getId());
			glVertexAttribPointer(glGetAttribLocation(shader.getId(), "color"), colorAttributeBuffer.getPointerInf().getSize(), colorAttributeBuffer.getPointerInf().getType(), false, colorAttributeBuffer.getPointerInf().getStride(), colorAttributeBuffer.getPointerInf().getOffset());
			if(particleMap != null){
				glUniform1i(glGetUniformLocation(shader.getId(), "mapSize"), mapComponents);
				glUniform1i(glGetUniformLocation(shader.getId(), "particle_map"), 0);
				glEnable(GL_TEXTURE_2D);
				glBindTexture(GL_TEXTURE_2D, particleMap.getTextureId());
			}
			glBindBuffer(GL_ARRAY_BUFFER, mainVertexBuffer.getId());
			glVertexPointer(mainVertexBuffer.getPointerInf().getSize(), mainVertexBuffer.getPointerInf().getType(), mainVertexBuffer.getPointerInf().getStride(), mainVertexBuffer.getPointerInf().getOffset());
			// GL_QUADS takes four vertices per particle, in the corner order 0, 1, 2, 3 written by
			// the build.
			glDrawArrays(GL_QUADS, 0, renderAmount * 4);
			glDisableClientState(GL_VERTEX_ARRAY);
			glDisableVertexAttribArray(glGetAttribLocation(shader.getId(), "color"));
			glDisableVertexAttribArray(glGetAttribLocation(shader.getId(), "life"));
			shader.release();
		}
	}
	/**
	 * Same drawing steps as render, fed by buildAttributesInv.
	 */
	public void renderInv(){
		buildAttributesInv();
		if(renderAmount > 0){
			glEnableClientState(GL_VERTEX_ARRAY);
			shader.bind();
			glEnableVertexAttribArray(glGetAttribLocation(shader.getId(), "life"));
			glBindBuffer(GL_ARRAY_BUFFER, lifeAttributeBuffer.getId());
			glVertexAttribPointer(glGetAttribLocation(shader.getId(), "life"), lifeAttributeBuffer.getPointerInf().getSize(), lifeAttributeBuffer.getPointerInf().getType(), false, lifeAttributeBuffer.getPointerInf().getStride(), lifeAttributeBuffer.getPointerInf().getOffset());
			glEnableVertexAttribArray(glGetAttribLocation(shader.getId(), "color"));
			glBindBuffer(GL_ARRAY_BUFFER, colorAttributeBuffer.getId());
			glVertexAttribPointer(glGetAttribLocation(shader.getId(), "color"), colorAttributeBuffer.getPointerInf().getSize(), colorAttributeBuffer.getPointerInf().getType(), false, colorAttributeBuffer.getPointerInf().getStride(), colorAttributeBuffer.getPointerInf().getOffset());
			if(particleMap != null){
				glUniform1i(glGetUniformLocation(shader.getId(), "mapSize"), mapComponents);
				glUniform1i(glGetUniformLocation(shader.getId(), "particle_map"), 0);
				glEnable(GL_TEXTURE_2D);
				glBindTexture(GL_TEXTURE_2D, particleMap.getTextureId());
			}
			glBindBuffer(GL_ARRAY_BUFFER, mainVertexBuffer.getId());
			glVertexPointer(mainVertexBuffer.getPointerInf().getSize(), mainVertexBuffer.getPointerInf().getType(), mainVertexBuffer.getPointerInf().getStride(), mainVertexBuffer.getPointerInf().getOffset());
			glDrawArrays(GL_QUADS, 0, renderAmount * 4);
			glDisableClientState(GL_VERTEX_ARRAY);
			glDisableVertexAttribArray(glGetAttribLocation(shader.getId(), "color"));
			glDisableVertexAttribArray(glGetAttribLocation(shader.getId(), "life"));
			shader.release();
		}
	}
}
