/*
 * Draws every particle in a list as a flat quad in one batch. Each render call first rebuilds the
 * vertex and colour data. When the update timer fires, each particle is stepped; then its two
 * triangles are written from the current position, size and texState. Spent particles are removed
 * from the list only after their last quad is written. The data is streamed to two GL buffers,
 * bound to the shader together with the optional texture map, and drawn as triangles. Callers add
 * particles through the list returned by getParticleList.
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
import org.evvatix.renderEngine.core.gl.Shader;
import org.evvatix.renderEngine.core.gl.renderable.GLBuffer;
import org.evvatix.renderEngine.core.gl.texture.Texture;

public class ParticleSystem2D {
	/**
	 * Particle count taken before dead particles are removed, so it matches the number of quads
	 * written and sets the draw count.
	 */
	private int renderAmount;
	private int mapComponents;
	/**
	 * Base quad extent, multiplied by each particle's size.
	 */
	private float width, height;
	private Timer updateTimer;
	private Texture particleMap;
	private GLBuffer mainVertexBuffer = new GLBuffer(FOUR_DIMENSIONAL_FLOAT_POINTER);
	private GLBuffer colorAttributeBuffer = new GLBuffer(FOUR_DIMENSIONAL_FLOAT_POINTER);
	private Shader shader;
	private ArrayList<Particle> particleList = new ArrayList<>();
	public int getMapComponents(){return mapComponents;}
	public ArrayList<Particle> getParticleList(){return particleList;}
	public ParticleSystem2D(Shader pshader, Timer pupdateTimer){
		shader = pshader;
		updateTimer = pupdateTimer;
	}
	public ParticleSystem2D setMap(int components, Texture pparticleMap){
		mapComponents = components;
		particleMap = pparticleMap;
		return this;
	}
	public ParticleSystem2D setVertexBufferInf(float pwidth, float pheight){
		width = pwidth;
		height = pheight;
		return this;
	}
	private void buildAttributes(){
		boolean update = updateTimer.time();
		renderAmount = particleList.size();
		// Six vertices of four floats per particle (x, y, corner index, texState) give 24 floats;
		// colour also takes four floats per vertex.
		FloatBuffer vertex = BufferUtils.createFloatBuffer(particleList.size() * 24);
		FloatBuffer color = BufferUtils.createFloatBuffer(particleList.size() * 24);
		for(int i = 0; i < particleList.size(); i++){
			// Stays true when the timer has not fired, so no particle is removed on frames without
			// an update.
			boolean lock = true;
			Particle particle = particleList.get(i);
			if(update){lock = particle.update();}
			
			
			// Corners 3, 0, 1 form the first triangle and 3, 2, 1 the second; width 2, height 2
			// and size 0.5 at (10, 5) put corner 3 at (9.5, 5.5).
			vertex.put(new float[] { -(width/2) * particle.getSize() + particle.getPositionVariable(0), (height/2) * particle.getSize() + particle.getPositionVariable(1), 3, particle.getTexState() });
			color.put(particle.getColor());
			vertex.put(new float[] { -(width/2) * particle.getSize() + particle.getPositionVariable(0), -(height/2) * particle.getSize() + particle.getPositionVariable(1), 0, particle.getTexState() });
			color.put(particle.getColor());
			vertex.put(new float[] { (width/2) * particle.getSize() + particle.getPositionVariable(0), -(height/2) * particle.getSize() + particle.getPositionVariable(1), 1, particle.getTexState() });
			color.put(particle.getColor());

			vertex.put(new float[] { -(width/2) * particle.getSize() + particle.getPositionVariable(0), (height/2) * particle.getSize() + particle.getPositionVariable(1), 3, particle.getTexState() });
			color.put(particle.getColor());
			vertex.put(new float[] { (width/2) * particle.getSize() + particle.getPositionVariable(0), (height/2) * particle.getSize() + particle.getPositionVariable(1), 2, particle.getTexState() });
			color.put(particle.getColor());
			vertex.put(new float[] { (width/2) * particle.getSize() + particle.getPositionVariable(0), -(height/2) * particle.getSize() + particle.getPositionVariable(1), 1, particle.getTexState() });
			color.put(particle.getColor());
			// Stepping i back keeps the particle that slides into this index from being skipped.
			if(!lock){particleList.remove(particle); particle = null; i--;}
		}
		// flip limits the upload to the floats written; an empty list uploads nothing and render
		// then draws nothing.
		if(vertex.capacity() > 0){mainVertexBuffer.uploadData(GL_STREAM_DRAW, (FloatBuffer)vertex.flip());}
		vertex = null;
		if(color.capacity() > 0){colorAttributeBuffer.uploadData(GL_STREAM_DRAW, (FloatBuffer)color.flip());}
		color = null;
	}
	public void render(){
		buildAttributes();
		if(renderAmount > 0){
			shader.bind();
			glEnableClientState(GL_VERTEX_ARRAY);
			glEnableVertexAttribArray(glGetAttribLocation(shader.getId(), "color"));
			glBindBuffer(GL_ARRAY_BUFFER, colorAttributeBuffer.getId());
			// glVertexAttribPointer reads from whichever GL_ARRAY_BUFFER is bound, so the colour
			// buffer is bound just before it.
			glVertexAttribPointer(glGetAttribLocation(shader.getId(), "color"), colorAttributeBuffer.getPointerInf().getSize(), colorAttributeBuffer.getPointerInf().getType(), false, colorAttributeBuffer.getPointerInf().getStride(), colorAttributeBuffer.getPointerInf().getOffset());
			if(particleMap != null){
				// mapSize receives mapComponents, and particle_map is pointed at texture unit 0,
				// where the map is bound next.
				glUniform1i(glGetUniformLocation(shader.getId(), "mapSize"), mapComponents);
				glUniform1i(glGetUniformLocation(shader.getId(), "particle_map"), 0);
				glEnable(GL_TEXTURE_2D);
				glBindTexture(GL_TEXTURE_2D, particleMap.getTextureId());
			}
			glBindBuffer(GL_ARRAY_BUFFER, mainVertexBuffer.getId());
			glVertexPointer(mainVertexBuffer.getPointerInf().getSize(), mainVertexBuffer.getPointerInf().getType(), mainVertexBuffer.getPointerInf().getStride(), mainVertexBuffer.getPointerInf().getOffset());
			glDrawArrays(GL_TRIANGLES, 0, renderAmount * 6);
			glDisableClientState(GL_VERTEX_ARRAY);
			glDisableVertexAttribArray(glGetAttribLocation(shader.getId(), "color"));
			shader.release();
		}
	}
}
