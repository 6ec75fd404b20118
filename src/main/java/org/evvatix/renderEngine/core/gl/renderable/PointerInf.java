package org.evvatix.renderEngine.core.gl.renderable;

import org.lwjgl.opengl.GL11;

/**
 * Type, components per vertex, stride and offset for a VBO or vertex array pointer. The only
 * constructor overwrites the GL_FLOAT and 2 defaults.
 */
public class PointerInf {
	
	//PointerInf is for describing a pointer for OpenGL, which is used with VBO's or VA's.
	private int type = GL11.GL_FLOAT;
	/**
	 * GLBuffer divides by this value, so it must not be 0.
	 */
	private int size = 2;
	private int stride = 0;
	private long offset = 0;
	
	public int getType() {
	
		return type;
	
	}
	
	public int getSize() {
	
		return size;
	
	}
	
	public int getStride() {
	
		return stride;
	
	}
	
	public long getOffset() {
	
		return offset;
	
	}
	
	public PointerInf(int type, int size, int stride, long offset) {
		
		this.type = type;
		this.size = size;
		this.stride = stride;
		this.offset = offset;
		
	}

}
