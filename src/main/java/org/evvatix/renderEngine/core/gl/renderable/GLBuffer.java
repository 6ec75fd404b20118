/*
 * Tracks one GPU vertex buffer: its id, its length in vertices, the PointerInf that describes its
 * layout, and an optional CPU-side FloatBuffer. uploadData creates the buffer on its first call,
 * refills it afterwards, then checks the GL error state.
 */
package org.evvatix.renderEngine.core.gl.renderable;

import java.nio.FloatBuffer;

import org.lwjgl.opengl.GL11;
import org.lwjgl.util.glu.GLU;
import org.evvatix.renderEngine.core.gl.OpenGLWorker;

public class GLBuffer {
	
	/**
	 * Zero means no GPU buffer exists yet; the first uploadData replaces it with the id that
	 * OpenGLWorker returns.
	 */
	private int bufferId = 0;
	
	private long	bufferLength;
	
	private PointerInf pointerInf;
	
	private FloatBuffer memoryBuffer;
	
	public int getId() {
		
		return bufferId;
		
	}
	
	public long getBufferLength() {
		
		return bufferLength;
		
	}
	
	public PointerInf getPointerInf() {
		
		return pointerInf;
		
	}
	
	public FloatBuffer getStoredBuffer() {
		
		return memoryBuffer;
		
	}
	
	public GLBuffer(PointerInf pointer) {
		
		pointerInf = pointer;
		
	}
	
	public GLBuffer saveBuffer(FloatBuffer buffer) {
		
		memoryBuffer = buffer;
		
		// Length counts vertices, not floats: 12 floats with a pointer size of 3 gives 4, and
		// integer division drops any remainder.
		bufferLength = buffer.capacity() / pointerInf.getSize();
		
		return this;
		
	}
	
	public GLBuffer removeStoredBuffer() {
		
		memoryBuffer = null;
		
		return this;
		
	}
	
	public GLBuffer uploadData(int renderMode, FloatBuffer buffer) {
		
		if(bufferId == 0) {
			
			bufferId = OpenGLWorker.sendDataToGpu(renderMode, buffer);
			
			bufferLength = buffer.capacity() / pointerInf.getSize();
			
		} else {
			
			OpenGLWorker.sendNewDataToGpu(bufferId, renderMode, buffer);
			
			bufferLength = buffer.capacity() / pointerInf.getSize();
			
		}
		
		int error = 0;
		
		// glGetError also reports an error left pending by an earlier GL call, which would surface
		// here as the RuntimeException.
		if((error = GL11.glGetError()) != GL11.GL_NO_ERROR) {
			
			throw new RuntimeException("OpenGL error: " + GLU.gluErrorString(error) + "\nWrong render mode?");
		
		}
		
		return this;
		
	}
	
}
