package org.evvatix.renderEngine.core.ui;

import static org.lwjgl.opengl.GL11.GL_QUADS;
import static org.lwjgl.opengl.GL11.GL_REPEAT;

import javax.swing.ImageIcon;

import org.lwjgl.opengl.Display;
import org.evvatix.engine.core.Timer;
import org.evvatix.renderEngine.core.gl.OpenGLWorker;
import org.evvatix.renderEngine.core.gl.texture.Texture;

/**
 * Holds the background textures loaded together, their aspect ratios and one scroll offset shared
 * by all the animated render types.
 */
public class BackgroundCollection{
	
	public static final byte RENDER_FULLSCREEN = 0;
	public static final byte RENDER_SMALL_BIT = 1;
	public static final byte RENDER_FULLSCREEN_SMALL_BITS = 2;
	public static final byte RENDER_ANIMATION_NORTH_TO_SOUTH = 3;
	public static final byte RENDER_ANIMATION_SOUTH_TO_NORTH = 4;
	public static final byte RENDER_ANIMATION_WEST_TO_EAST = 5;
	public static final byte RENDER_ANIMATION_EAST_TO_WEST = 6;
	
	public static final byte DOMINANCE_WIDTH = 20;
	public static final byte DOMINANCE_HEIGHT = 21;
	public static final byte DOMINANCE_NONE = 22;
	
	/**
	 * Pixel offset for render types 3 to 6, shared by every background and both axes. animate()
	 * keeps it within one period of zero.
	 */
	private int animation = 0;
	
	private Texture[] backgrounds;
	private float[] backgroundsAspect;
	private Timer timer = new Timer(30.0F);
	
	public Texture getBackground(int number) {
		return backgrounds[number];
	}
	
	/**
	 * Corners go bottom left, bottom right, top right, top left. Counts above 1 tile the image
	 * through GL_REPEAT, so (2, 1) gives u from 0 to 2 and two copies side by side.
	 */
	private float[] getTextureCords(int timesWidth, int timesHeight) {
		return new float[] {
				0,0,
				//BOTTOM RIGHT
				1*timesWidth,0,
				//TOP RIGHT
				1*timesWidth,1*timesHeight,
				//TOP LEFT
				0,1*timesHeight};
	}
	
	/**
	 * Arrays are sized from backgroundsFile, so the background index must be below its length.
	 */
	public void load(int minFilter, int magFilter, String[] backgroundsFile) {
		//load all backgrounds + store aspect ratios
		backgrounds = new Texture[backgroundsFile.length];
		backgroundsAspect = new float[backgroundsFile.length];
		for(int index = 0; index < backgrounds.length; index++) {
			ImageIcon i = new ImageIcon(backgroundsFile[index]);
			// Aspect is width over height, so a 1920x1080 image stores about 1.78.
			backgroundsAspect[index] = (float)i.getIconWidth()/i.getIconHeight();
			// GL_REPEAT wrapping is what render types 2 to 6 rely on for tiling.
			backgrounds[index] = new Texture().importTexture(GL_REPEAT, minFilter, magFilter, 1, 1, 1, 1, backgroundsFile[index]);
			i = null;
		}
	}
	
	//render gui background information
	public void render(byte renderType, int background, float[] args) {
		/* current render types (args[0] is the dominant axis: DOMINANCE_WIDTH, DOMINANCE_HEIGHT or DOMINANCE_NONE, except for type 2):
		 * 0 render fullscreen
		 * 1 render a bit with width args[1], height args[2] at x args[3], y args[4]
		 * 2 render the background repeated args[0] times in width and args[1] times in height over the screen (requires repeat wrap)
		 * 3 render constantly animating background moving along the y-axis by args[1] per tick (increment)
		 * 4 render constantly animating background moving along the y-axis by args[1] per tick (decrement)
		 * 5 render constantly animating background moving along the x-axis by args[1] per tick (increment)
		 * 6 render constantly animating background moving along the x-axis by args[1] per tick (decrement)
		 */
		if(renderType == RENDER_FULLSCREEN) {			
			// Height fills the display and width follows the aspect. With a 600 high display and
			// aspect 1.5, the quad is 900 wide and may overhang the right edge.
			if(args[0] == DOMINANCE_HEIGHT) { //if width of background is strategically smaller so it will reach both ends of the screen
				int[] vertices = new int[8];
				vertices[2] = (int) (Display.getHeight()*backgroundsAspect[background]);
				vertices[4] = (int) (Display.getHeight()*backgroundsAspect[background]);
				vertices[5] = Display.getHeight();
				vertices[7] = Display.getHeight();
				render(background, vertices);
			}else if(args[0] == DOMINANCE_WIDTH) {
				int[] vertices = new int[8];
				vertices[2] = Display.getWidth();
				vertices[4] = Display.getWidth();
				// Width fills the display and height is width over aspect, so 800 / 1.6 gives 500.
				vertices[5] = (int) (Display.getWidth()/backgroundsAspect[background]);
				vertices[7] = (int) (Display.getWidth()/backgroundsAspect[background]);
				render(background, vertices);
			}else { //DOMINANCE_NONE
				int[] vertices = new int[8];
				vertices[2] = Display.getWidth();
				vertices[4] = Display.getWidth();
				vertices[5] = Display.getHeight();
				vertices[7] = Display.getHeight();
				render(background, vertices);
			}
		}else if(renderType == RENDER_SMALL_BIT) {
			// Height is args[2] and width is derived from it; args[1] is ignored here.
			if(args[0] == DOMINANCE_HEIGHT) {
				render(background,//add all offsets...
						new int[] {(int)(0+args[3]),(int)(0+args[4]),
						(int)(args[2]*backgroundsAspect[background]+args[3]),(int)(0+args[4]),
						(int)(args[2]*backgroundsAspect[background]+args[3]),(int)(args[2]+args[4]),
						(int)(0+args[3]),(int)(args[2]+args[4])});
			}else if(args[0] == DOMINANCE_WIDTH) {
				// Width is args[1] and height is derived from it; args[2] is ignored here.
				render(background,//add all offsets...
						new int[] {(int)(0+args[3]),(int)(0+args[4]),
						(int)(args[1]+args[3]),(int)(0+args[4]),
						(int)(args[1]+args[3]),(int)(args[1]/backgroundsAspect[background]+args[4]),
						(int)(0+args[3]),(int)(args[1]/backgroundsAspect[background]+args[4])});
			}else { //DOMINANCE_NONE
				render(background,//add all offsets...
						new int[] {(int)(0+args[3]),(int)(0+args[4]),
						(int)(args[1]+args[3]),(int)(0+args[4]),
						(int)(args[1]+args[3]),(int)(args[2]+args[4]),
						(int)(0+args[3]),(int)(args[2]+args[4])});
			}
		}else if(renderType == RENDER_FULLSCREEN_SMALL_BITS) {
			// Here args[0] and args[1] are repeat counts truncated to int, not a dominance value.
			OpenGLWorker.render2d(GL_QUADS, backgrounds[background], new int[] {
					0,0,
					Display.getWidth(),0,
					Display.getWidth(),Display.getHeight(),
					0,Display.getHeight()},
					getTextureCords((int) args[0], (int) args[1]));
		}else if(renderType == RENDER_ANIMATION_NORTH_TO_SOUTH || renderType == RENDER_ANIMATION_SOUTH_TO_NORTH) {
			// The offset only advances when the timer fires, but the quad is drawn on every call.
			if(timer.time()) {
				animate(renderType, background, args);
			}
			if(args[0] == DOMINANCE_HEIGHT) {
				// The quad is two periods tall with the texture repeated twice. While the offset
				// stays within one period of zero, the screen is always covered.
				OpenGLWorker.render2d(GL_QUADS, backgrounds[background], new int[] {
						0,0+animation,
						(int) (Display.getHeight()*backgroundsAspect[background]),0+animation,
						(int) (Display.getHeight()*backgroundsAspect[background]),Display.getHeight()*2+animation,
						0,Display.getHeight()*2+animation},
						getTextureCords(1, 2));
			}else if(args[0] == DOMINANCE_WIDTH) {
				OpenGLWorker.render2d(GL_QUADS, backgrounds[background], new int[] {
						0,0+animation,
						Display.getWidth(),0+animation,
						Display.getWidth(),(int) (Display.getWidth()/backgroundsAspect[background])*2+animation,
						0,(int) (Display.getWidth()/backgroundsAspect[background])*2+animation},
						getTextureCords(1, 2));
			}else { //DOMINANCE_NONE
				OpenGLWorker.render2d(GL_QUADS, backgrounds[background], new int[] {
						0,0+animation,
						Display.getWidth(),0+animation,
						Display.getWidth(),Display.getHeight()*2+animation,
						0,Display.getHeight()*2+animation},
						getTextureCords(1, 2));
			}
		}else if(renderType == RENDER_ANIMATION_WEST_TO_EAST || renderType == RENDER_ANIMATION_EAST_TO_WEST) {
			if(timer.time()) {
				animate(renderType, background, args);
			}
			if(args[0] == DOMINANCE_HEIGHT) {
				OpenGLWorker.render2d(GL_QUADS, backgrounds[background], new int[] {
						0+animation,0,
						(int) (Display.getHeight()*backgroundsAspect[background])*2+animation,0,
						(int) (Display.getHeight()*backgroundsAspect[background])*2+animation,Display.getHeight(),
						0+animation,Display.getHeight()},
						getTextureCords(2, 1));
			}else if(args[0] == DOMINANCE_WIDTH) {
				OpenGLWorker.render2d(GL_QUADS, backgrounds[background], new int[] {
						0+animation,0,
						Display.getWidth()*2+animation,0,
						Display.getWidth()*2+animation,(int) (Display.getWidth()/backgroundsAspect[background]),
						0+animation,(int) (Display.getWidth()/backgroundsAspect[background])},
						getTextureCords(2, 1));
			}else { //DOMINANCE_NONE
				OpenGLWorker.render2d(GL_QUADS, backgrounds[background], new int[] {
						0+animation,0,
						Display.getWidth()*2+animation,0,
						Display.getWidth()*2+animation,Display.getHeight(),
						0+animation,Display.getHeight()},
						getTextureCords(2, 1));
			}
		}
	}
	
	//smallbit version
	public void render(int background, int[] vertexCords) {
		// The copy reads 8 values from getTextureCords, so vertexCords may hold at most 8 entries.
		float[] tcords = new float[vertexCords.length];
		System.arraycopy(getTextureCords(1, 1), 0, tcords, 0, tcords.length);
		OpenGLWorker.render2d(GL_QUADS, backgrounds[background], vertexCords, tcords);
		tcords = null;
	}
	
	/**
	 * @param mode mode of animation: 3,4 -> vertical, 5,6 -> horizontal
	 * @param background background to be animated
	 * @param args args[0] determines the larger magnitude of the image so the system must know when to loop, args[1] is the step per tick
	 */
	public void animate(byte mode, int background, float[] args) {
		// Compound assignment casts back to int, so the fractional part of args[1] is truncated
		// toward zero on each step.
		if(mode == RENDER_ANIMATION_NORTH_TO_SOUTH) {
			animation+=args[1]; //increment
			if(args[0] == DOMINANCE_WIDTH) {
				if(animation > 0) {
					// The period must equal the drawn image height (width / aspect), or the loop
					// shows a jump.
					animation-=(int)(Display.getWidth()/backgroundsAspect[background]);
				}
			}else { //DOMINANCE_HEIGHT or NONE
				if(animation > 0) {
					animation-=Display.getHeight();
				}
			}
		}else if(mode == RENDER_ANIMATION_SOUTH_TO_NORTH) {
			animation-=args[1]; //decrement
			if(args[0] == DOMINANCE_WIDTH) {
				// Wrap by one period once past minus one period, keeping the offset in [-period,
				// 0).
				if(animation < -(int)(Display.getWidth()/backgroundsAspect[background])) {
					animation+=(int)(Display.getWidth()/backgroundsAspect[background]);
				}
			}else { //DOMINANCE_HEIGHT or NONE
				if(animation < -Display.getHeight()) {
					animation+=Display.getHeight();
				}
			}
		}else if(mode == RENDER_ANIMATION_WEST_TO_EAST) {
			animation+=args[1]; //increment previous animation
			if(args[0] == DOMINANCE_HEIGHT) {
				if(animation > 0) {
					// The horizontal period is the drawn image width, height * aspect, matching
					// the quad in render.
					animation-=(int)(Display.getHeight()*backgroundsAspect[background]);
				}
			}else { //DOMINANCE_WIDTH or NONE
				if(animation > 0) {
					animation-=Display.getWidth();
				}
			}
		}else if(mode == RENDER_ANIMATION_EAST_TO_WEST) {
			animation-=args[1]; //decrement previous animation
			if(args[0] == DOMINANCE_HEIGHT) {
				if(animation < -(int)(Display.getHeight()*backgroundsAspect[background])) {
					animation+=(int)(Display.getHeight()*backgroundsAspect[background]);
				}
			}else { //DOMINANCE_WIDTH or NONE
				if(animation < -Display.getWidth()) {
					animation+=Display.getWidth();
				}
			}
		}
	}
}
