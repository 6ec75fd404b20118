package org.evvatix.renderEngine.core;

/**
 * Every setting is static and shared process-wide. setLinear is an instance method but still
 * writes the shared static field.
 */
public class RenderOptions {
	/**
	 * The render settings
	 */
	private static boolean linear = false;
	public static boolean linear() { return linear; }
	/**
	 * Defaults are a texture resolution of 1 and a frame rate of 60. Setters store any value
	 * without a range check.
	 */
	private static byte texRes = 1;
	public static byte getTextureResolution() { return texRes; }
	private static int frameRate = 60;
	public static int getFrameRate() { return frameRate; }
	
	/**
	 * Sets whether the texture should be blured
	 * @param linear the new value
	 */
	public void setLinear(boolean linear) {
		RenderOptions.linear = linear;
	}
	
	/**
	 * Sets the texture resolution
	 * @param resolution the new value
	 */
	public static void setTextureResolution(byte resolution) {
		texRes = resolution;
	}

	/**
	 * Sets the frame rate
	 * @param frameRate the frame rate
	 */
	public static void setFrameRate(int frameRate) {
		RenderOptions.frameRate = frameRate;
	}
}
