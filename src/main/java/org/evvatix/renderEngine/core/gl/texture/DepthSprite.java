/*
 * Builds and draws a textured quad placed in 3D space, optionally turned using a yaw and pitch
 * given in degrees. getVertexArray centers a width-by-height rectangle on the origin in the XY
 * plane, rotates it by the chosen rotation format, then shifts it to x, y, z. render passes those
 * vertices and the inherited current texture coordinates to OpenGLWorker.render3d.
 */
package org.evvatix.renderEngine.core.gl.texture;

import org.lwjgl.opengl.GL11;
import org.evvatix.renderEngine.core.gl.OpenGLWorker;

public class DepthSprite extends Sprite {

	public static final byte ROTATION_NONE = 0;
	public static final byte ROTATION_FACE_CAMERA = 1;
	public static final byte ROTATION_FACE_CAMERA_NON_VERTICAL = 2;
	public static final byte ROTATION_FACE_CAMERA_NON_HORIZONTAL = 3;

	private float x;
	private float y;
	private float z;
	private float width;
	private float height;

	public float getX() {

		return x;

	}

	public float getY() {

		return y;

	}

	public float getZ() {

		return z;

	}

	public float getWidth() {

		return width;

	}

	public float getHeight() {

		return height;

	}

	public float[] getVertexArray(byte rotationFormat, double yaw, double pitch) {

		yaw = Math.toRadians(yaw);
		pitch = Math.toRadians(pitch);

		// Sized for the inherited vertex count; when renderMode is 3 the array stays all zeros, so
		// every vertex lands on x, y, z after translation.
		float[] vertexPoints = new float[3 * renderMode];

		if(renderMode == 4) {

			vertexPoints = new float[] {

					-(width / 2), height / 2, 0,
					width / 2, height / 2, 0,
					width / 2, -(height / 2), 0,
					-(width / 2), -(height / 2), 0

			};

		}

		// Rotates about the X axis by -pitch, then about the Y axis by -yaw. With width 2, height
		// 1, yaw 90 and pitch 0, the corner (-1, 0.5, 0) becomes about (0, 0.5, -1).
		if(rotationFormat == ROTATION_FACE_CAMERA) {

			for(int i = 0; i < renderMode; i++) {
				
				float y = (float)(vertexPoints[i * 3 + 1] * Math.cos(-pitch) - vertexPoints[i * 3 + 2] * Math.sin(-pitch));
				float z = (float)(vertexPoints[i * 3 + 1] * Math.sin(-pitch) + vertexPoints[i * 3 + 2] * Math.cos(-pitch));
				
				float x = (float)(z * Math.sin(-yaw) + vertexPoints[i * 3] * Math.cos(-yaw));
				z = (float)(z * Math.cos(-yaw) - vertexPoints[i * 3] * Math.sin(-yaw));
				
				vertexPoints[i * 3] = x;
				vertexPoints[i * 3 + 1] = y;
				vertexPoints[i * 3 + 2] = z;

			}

		} else if(rotationFormat == ROTATION_FACE_CAMERA_NON_HORIZONTAL) {

			// This format applies only the yaw rotation about the Y axis, so y is unchanged.
			for(int i = 0; i < renderMode; i++) {

				float x = (float)(vertexPoints[i * 3 + 2] * Math.sin(-yaw) + vertexPoints[i * 3] * Math.cos(-yaw));
				float z = (float)(vertexPoints[i * 3 + 2] * Math.cos(-yaw) - vertexPoints[i * 3] * Math.sin(-yaw));

				vertexPoints[i * 3] = x;
				vertexPoints[i * 3 + 2] = z;

			}

		} else if(rotationFormat == ROTATION_FACE_CAMERA_NON_VERTICAL) {

			// This format applies only the pitch rotation about the X axis, so x is unchanged.
			for(int i = 0; i < renderMode; i++) {

				float y = (float)(vertexPoints[i * 3 + 1] * Math.cos(-pitch) - vertexPoints[i * 3 + 2] * Math.sin(-pitch));
				float z = (float)(vertexPoints[i * 3 + 1] * Math.sin(-pitch) + vertexPoints[i * 3 + 2] * Math.cos(-pitch));

				vertexPoints[i * 3 + 1] = y;
				vertexPoints[i * 3 + 2] = z;

			}

		}

		// The loop-local x, y and z above are out of scope here, so these lines add the sprite's
		// position fields.
		for(int i = 0; i < renderMode; i++) {

			vertexPoints[i * 3] += x;
			vertexPoints[i * 3 + 1] += y;
			vertexPoints[i * 3 + 2] += z;

		}

		return vertexPoints;

	}
	
	public DepthSprite(Texture texture) {

		super(texture);

		// render3d reads 3 texture-coordinate floats a vertex
		texCoordDimensions = 3;
		
	}

	public DepthSprite setX(float x) {

		this.x = x;

		return this;

	}

	public DepthSprite setY(float y) {

		this.y = y;

		return this;

	}

	public DepthSprite setZ(float z) {

		this.z = z;

		return this;

	}

	public DepthSprite setSize(float width, float height) {

		this.width = width;
		this.height = height;

		return this;

	}

	public void render(byte rotationFormat, double yaw, double pitch) {

		if(renderMode == 4) {

			OpenGLWorker.render3d(GL11.GL_QUADS, texture, getVertexArray(rotationFormat, yaw, pitch), getCurrentSprite());

		}

	}

}
