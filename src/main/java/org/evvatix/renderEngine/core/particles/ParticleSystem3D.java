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
	private int renderAmount;
	private int mapComponents;
	private float width, height;
	private Timer updateTimer;
	private Texture particleMap;
	private StandardCamera camera;
	private GLBuffer mainVertexBuffer = new GLBuffer(FOUR_DIMENSIONAL_FLOAT_POINTER);
	private GLBuffer attributeBuffer1 = new GLBuffer(ONE_DIMENSIONAL_FLOAT_POINTER);
	private GLBuffer attributeBuffer2 = new GLBuffer(FOUR_DIMENSIONAL_FLOAT_POINTER);
	private Shader shader;
	private ArrayList<Particle> particleList = new ArrayList<>();
	// Rotates the vector by the inverse camera pitch and yaw so the quad faces the camera
	private float[] vecConversion(float[] vector, float pos){
		// Camera angles are in degrees and are read on every call, so the camera must be updated
		// before building.
		double YAW = Math.toRadians(-camera.getCameraRotationVariables("yaw"));
		double PITCH = Math.toRadians(-camera.getCameraRotationVariables("pitch"));
		
		// Pitch rotates about the x axis first, then yaw about the y axis; with pitch 0 and camera
		// yaw 90, (w/2, y, 0) becomes (0, y, w/2).
		float vy = (float) ((vector[1] * Math.cos(PITCH)) - (vector[2] * Math.sin(PITCH)));
		float vz = (float) ((vector[1] * Math.sin(PITCH)) + (vector[2] * Math.cos(PITCH)));
		float vx = (float) ((vz * Math.sin(YAW)) + (vector[0]*Math.cos(YAW)));
		vz = (float) ((vz * Math.cos(YAW)) - (vector[0]*Math.sin(YAW)));
		// The fourth value carries the corner index unrotated.
		return new float[]{vx,vy,vz, pos};
	}
	/**
	 * Corner 0 is (-w/2,-h/2), 1 (w/2,-h/2), 2 (w/2,h/2), any other value (-w/2,h/2); the offset
	 * is rotated, scaled by size and added to the particle position.
	 */
	public float[] getVertexPosition(int pos, Particle particle){
		if(pos == 0){
			float velx = -(width/2);
			float vely = -(height/2);
			float[] output = vecConversion(new float[]{velx, vely, 0},0);
			output[0] = (output[0] * particle.getSize()) + particle.getPositionVariable(0);
			output[1] = (output[1] * particle.getSize()) + particle.getPositionVariable(1);
			output[2] = (output[2] * particle.getSize()) + particle.getPositionVariable(2);
			return output;
		}
		if(pos == 1){
			float velx = (width/2);
			float vely = -(height/2);
			float[] output = vecConversion(new float[]{velx, vely, 0},1);
			output[0] = (output[0] * particle.getSize()) + particle.getPositionVariable(0);
			output[1] = (output[1] * particle.getSize()) + particle.getPositionVariable(1);
			output[2] = (output[2] * particle.getSize()) + particle.getPositionVariable(2);
			return output;
		}
		if(pos == 2){
			float velx = (width/2);
			float vely = (height/2);
			float[] output = vecConversion(new float[]{velx, vely, 0},2);
			output[0] = (output[0] * particle.getSize()) + particle.getPositionVariable(0);
			output[1] = (output[1] * particle.getSize()) + particle.getPositionVariable(1);
			output[2] = (output[2] * particle.getSize()) + particle.getPositionVariable(2);
			return output;
		}else{
			float velx = -(width/2);
			float vely = (height/2);
			float[] output = vecConversion(new float[]{velx, vely, 0},3);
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
	 * Particles advance only when updateTimer.time() returns true; otherwise the unchanged state
	 * is rebuilt against the current camera.
	 */
	public void buildAttributes(){
		boolean update = updateTimer.time();
		renderAmount = particleList.size();
		// Per particle: four vertices, each with one texture-state float, four colour floats and
		// four position floats (x, y, z, corner), giving 16 floats in buffer2 and buffer3.
		FloatBuffer buffer1 = BufferUtils.createFloatBuffer(renderAmount * 8);
		FloatBuffer buffer2 = BufferUtils.createFloatBuffer(renderAmount * 16);
		FloatBuffer buffer3 = BufferUtils.createFloatBuffer(renderAmount * 16);
		// The list only shrinks during the loop, so this bound equals the current list size.
		for(int i = 0; i < (particleList.size() <= renderAmount ? particleList.size() : renderAmount); i++){
			boolean lock = true;
			Particle particle = particleList.get(i);
			if(update){lock=particle.update();}
			
			buffer1.put(particle.getTexState());
			buffer2.put(particle.getColor());
			buffer3.put(getVertexPosition(0, particle));
			
			buffer1.put(particle.getTexState());
			buffer2.put(particle.getColor());
			buffer3.put(getVertexPosition(1, particle));
			
			buffer1.put(particle.getTexState());
			buffer2.put(particle.getColor());
			buffer3.put(getVertexPosition(2, particle));
			
			buffer1.put(particle.getTexState());
			buffer2.put(particle.getColor());
			buffer3.put(getVertexPosition(3, particle));
			// An expired particle is still written this frame; stepping i back keeps the shifted
			// next element from being skipped.
			if(!lock){particleList.remove(particle); particle = null; i--;}
		}
		// Zero capacity means an empty list; uploads are skipped and render draws nothing.
		if(buffer1.capacity() > 0){attributeBuffer1.uploadData(GL_STREAM_DRAW, (FloatBuffer)buffer1.flip());}
		buffer1 = null;
		if(buffer2.capacity() > 0){attributeBuffer2.uploadData(GL_STREAM_DRAW, (FloatBuffer)buffer2.flip());}
		buffer2 = null;
		if(buffer3.capacity() > 0){mainVertexBuffer.uploadData(GL_STREAM_DRAW, (FloatBuffer)buffer3.flip());}
		buffer3 = null;
	}
	/**
	 * Same as buildAttributes but walks the list from last to first, so later particles come first
	 * in the buffers.
	 */
	public void buildAttributesInv(){
		boolean update = updateTimer.time();
		renderAmount = particleList.size();
		FloatBuffer buffer1 = BufferUtils.createFloatBuffer(renderAmount * 8);
		FloatBuffer buffer2 = BufferUtils.createFloatBuffer(renderAmount * 16);
		FloatBuffer buffer3 = BufferUtils.createFloatBuffer(renderAmount * 16);
		for(int i = 0; i < (particleList.size() <= renderAmount ? particleList.size() : renderAmount); i++){
			boolean lock = true;
			// Index n - i - 1, with n shrinking on removal: with 5 particles, removing index 4 at
			// i = 0 leaves i = 0 and n = 4, so index 3 comes next.
			Particle particle = particleList.get(((particleList.size() <= renderAmount ? particleList.size() : renderAmount) - i) - 1);
			if(update){lock=particle.update();}
			
			buffer1.put(particle.getTexState());
			buffer2.put(particle.getColor());
			buffer3.put(getVertexPosition(0, particle));
			
			buffer1.put(particle.getTexState());
			buffer2.put(particle.getColor());
			buffer3.put(getVertexPosition(1, particle));
			
			buffer1.put(particle.getTexState());
			buffer2.put(particle.getColor());
			buffer3.put(getVertexPosition(2, particle));
			
			buffer1.put(particle.getTexState());
			buffer2.put(particle.getColor());
			buffer3.put(getVertexPosition(3, particle));
			if(!lock){particleList.remove(particle); particle = null; i--;}
		}
		if(buffer1.capacity() > 0){attributeBuffer1.uploadData(GL_STREAM_DRAW, (FloatBuffer)buffer1.flip());}
		buffer1 = null;
		if(buffer2.capacity() > 0){attributeBuffer2.uploadData(GL_STREAM_DRAW, (FloatBuffer)buffer2.flip());}
		buffer2 = null;
		if(buffer3.capacity() > 0){mainVertexBuffer.uploadData(GL_STREAM_DRAW, (FloatBuffer)buffer3.flip());}
		buffer3 = null;
	}
	public void render(){
		// Builds first so renderAmount matches the uploaded data; GL_QUADS draws four vertices per
		// particle.
		buildAttributes();
		if(renderAmount > 0){
			glEnableClientState(GL_VERTEX_ARRAY);
			shader.bind();
			// Texture state goes to "life", one float per vertex.
			glEnableVertexAttribArray(glGetAttribLocation(shader.getId(), "life"));
			glBindBuffer(GL_ARRAY_BUFFER, attributeBuffer1.getId());
			glVertexAttribPointer(glGetAttribLocation(shader.getId(), "life"), attributeBuffer1.getPointerInf().getSize(), attributeBuffer1.getPointerInf().getType(), false, attributeBuffer1.getPointerInf().getStride(), attributeBuffer1.getPointerInf().getOffset());
			glEnableVertexAttribArray(glGetAttribLocation(shader.getId(), "color"));
			glBindBuffer(GL_ARRAY_BUFFER, attributeBuffer2.getId());
			glVertexAttribPointer(glGetAttribLocation(shader.getId(), "color"), attributeBuffer2.getPointerInf().getSize(), attributeBuffer2.getPointerInf().getType(), false, attributeBuffer2.getPointerInf().getStride(), attributeBuffer2.getPointerInf().getOffset());
			// Texture unit 0 holds the map; without one the map uniforms are left unset.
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
	public void renderInv(){
		// Same drawing as render, with particles in reverse list order.
		buildAttributesInv();
		if(renderAmount > 0){
			glEnableClientState(GL_VERTEX_ARRAY);
			shader.bind();
			glEnableVertexAttribArray(glGetAttribLocation(shader.getId(), "life"));
			glBindBuffer(GL_ARRAY_BUFFER, attributeBuffer1.getId());
			glVertexAttribPointer(glGetAttribLocation(shader.getId(), "life"), attributeBuffer1.getPointerInf().getSize(), attributeBuffer1.getPointerInf().getType(), false, attributeBuffer1.getPointerInf().getStride(), attributeBuffer1.getPointerInf().getOffset());
			glEnableVertexAttribArray(glGetAttribLocation(shader.getId(), "color"));
			glBindBuffer(GL_ARRAY_BUFFER, attributeBuffer2.getId());
			glVertexAttribPointer(glGetAttribLocation(shader.getId(), "color"), attributeBuffer2.getPointerInf().getSize(), attributeBuffer2.getPointerInf().getType(), false, attributeBuffer2.getPointerInf().getStride(), attributeBuffer2.getPointerInf().getOffset());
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
