/*
 * Picks one animation frame out of a flat array of texture coordinates and keeps a copy of it,
 * currentTexCoords, ready for drawing. Frames sit back to back, each holding renderMode vertices
 * of texCoordSrcDimensions floats, and currentSprite indexes them. setSprite, setTextureCoords,
 * setRenderMode, nextSprite and lastSprite clamp or wrap the index and then rebuild the copy.
 */
package org.evvatix.renderEngine.core.gl.texture;

import org.lwjgl.opengl.GL11;
import org.evvatix.engine.core.Timer;

public class Sprite {

	/**
	 * Floats per vertex in texCoords; only the first two of each vertex are read.
	 */
	protected int texCoordSrcDimensions = 2;
	/**
	 * Floats per vertex written to currentTexCoords; updateCurrentTexCoords handles only 2 and 3.
	 */
	protected int texCoordDimensions = 2;

	protected int renderMode = 4; //Vertices per primitive

	protected int currentSprite = 0;

	protected Timer timer;

	protected Texture texture;

	protected float[] currentTexCoords;
	protected float[] texCoords;

	public int getTexCoordDimensions() {

		return texCoordDimensions;

	}

	public int getTexCoordSrcDimensions() {

		return texCoordSrcDimensions;

	}

	public Timer getTimer() {

		return timer;

	}

	public Texture getTexture() {

		return texture;

	}

	public float[] getCurrentSprite() {

		return currentTexCoords;

	}

	public Sprite(Texture texture) {

		this.texture = texture;

	}

	private Sprite checkSprite() {

		// Frame count = texCoords.length / (texCoordSrcDimensions * renderMode). For example, 16
		// floats with 2 source dimensions on quads gives 2 frames, indices 0 to 1. The upper clamp
		// runs first, so an empty array still ends at 0.
		if(currentSprite > texCoords.length / (texCoordSrcDimensions * renderMode) - 1) {

			currentSprite = texCoords.length / (texCoordSrcDimensions * renderMode) - 1;

		}

		if(currentSprite < 0) {

			currentSprite = 0;

		}

		return this;

	}

	/**
	 * Copies the first two components of each vertex in frame currentSprite. With 2 source
	 * dimensions on quads, frame 1 reads texCoords 8 through 15. If texCoords is null or the
	 * dimension is not 2 or 3, the previous copy stays.
	 */
	public Sprite updateCurrentTexCoords() {

		if(texCoords != null) {

			if(texCoordDimensions == 2) {

				// Sized at 3 per vertex, like the 3D case, so with 2 dimensions the last
				// renderMode entries stay 0.
				currentTexCoords = new float[3 * renderMode];

				for(int i = 0; i < renderMode; i++) {

					currentTexCoords[2 * i] = texCoords[(renderMode * currentSprite + i) * texCoordSrcDimensions];
					currentTexCoords[2 * i + 1] = texCoords[(renderMode * currentSprite + i) * texCoordSrcDimensions + 1];

				}

				return this;

			} else if(texCoordDimensions == 3) {

				currentTexCoords = new float[3 * renderMode];

				for(int i = 0; i < renderMode; i++) {

					currentTexCoords[3 * i] = texCoords[(renderMode * currentSprite + i) * texCoordSrcDimensions];
					currentTexCoords[3 * i + 1] = texCoords[(renderMode * currentSprite + i) * texCoordSrcDimensions + 1];
					currentTexCoords[3 * i + 2] = 0;

				}

				return this;

			}

		}

		return this;

	}

	public Sprite setTimer(Timer timer) {

		this.timer = timer;

		return this;

	}

	public Sprite setTexCoordSrcDimensions(int srcDimensions) {

		texCoordSrcDimensions = srcDimensions;

		return this;

	}

	public Sprite setTexCoordDimensions(int dimensions) {

		texCoordDimensions = dimensions;

		return this;

	}

	/**
	 * Accepts GL_QUADS or GL_TRIANGLES. Any other value keeps the current vertex count, but the
	 * frame index is still clamped and the copy rebuilt.
	 */
	public Sprite setRenderMode(int renderMode) {

		if(renderMode == GL11.GL_QUADS) {

			this.renderMode = 4;

		} else if(renderMode == GL11.GL_TRIANGLES) {

			this.renderMode = 3;

		}

		// Frame size depends on renderMode, so currentSprite is clamped to the new frame count
		// and the current coordinates are rebuilt.
		if(texCoords != null) {

			checkSprite();

		}

		updateCurrentTexCoords();

		return this;

	}

	public Sprite setTextureCoords(float[] textureCoords) {

		texCoords = textureCoords;

		checkSprite();

		updateCurrentTexCoords();

		return this;

	}

	/**
	 * texCoords must be set first; stepping past the last frame wraps to 0.
	 */
	public Sprite nextSprite() {

		currentSprite++;

		if(currentSprite > texCoords.length / (texCoordSrcDimensions * renderMode) - 1) {

			currentSprite = 0;

		}

		updateCurrentTexCoords();

		return this;

	}

	/**
	 * Stepping below 0 wraps to the last frame, which is the frame count minus 1.
	 */
	public Sprite lastSprite() {

		currentSprite--;

		if(currentSprite < 0) {

			currentSprite = texCoords.length / (texCoordSrcDimensions * renderMode) - 1;

		}

		updateCurrentTexCoords();

		return this;

	}

	public Sprite setSprite(int sprite) {

		currentSprite = sprite;

		checkSprite();

		updateCurrentTexCoords();

		return this;

	}

	/**
	 * Needs a timer from setTimer, and moves at most one frame per call.
	 */
	public Sprite tick() {

		if(timer.time()) {

			nextSprite();

		}

		return this;

	}

}
