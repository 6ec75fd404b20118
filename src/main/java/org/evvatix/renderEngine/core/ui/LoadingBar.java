/*
 * Draws a horizontal progress bar as two textured quads in one call: the full bar, then a filled
 * part whose right edge and texture span scale with the percent, and optionally writes the percent
 * as text beside it. Every change through setPercent is clamped to 0–100, and addToPercent goes
 * through setPercent.
 */
package org.evvatix.renderEngine.core.ui;

import static org.lwjgl.opengl.GL11.GL_QUADS;

import org.evvatix.renderEngine.core.font.Font;
import org.evvatix.renderEngine.core.gl.OpenGLWorker;
import org.evvatix.renderEngine.core.gl.texture.Texture;

/**Basic component that can be used to display progress over time
 */
public class LoadingBar extends Component{

	public static final byte RENDER_REGULAR = 0;
	
	private float percent; //0-100f
	private Font font; //optional font use
	private Texture texture = new Texture(); //loadingbar texture data
	/**
	 * The constructor replaces this array with the caller's, and render reads indices up to 15, so
	 * the array needs at least 16 entries.
	 */
	private float[] textureCords = new float[16]; //0-7: full bar, 8-15: filled part
	
	public float getPercent() {
		return this.percent;
	}
	
	public LoadingBar(int texture, float startPercent, float[] textureCords, Font font) {
		super();
		this.texture.setTextureId(texture);
		this.percent = startPercent;
		this.textureCords = textureCords;
		this.font = font;
	}
	
	//sets exact percent
	public void setPercent(float per) {
		if(per > 100) {
			this.percent = 100;
		}else if(per < 0) {
			this.percent = 0;
		}else {
			this.percent = per;
		}
	}
	
	public void addToPercent(float percent) {
		this.setPercent(this.getPercent()+percent);
	}
	
	public void render(byte mode, float[] extraParams) {
		if(mode == RENDER_REGULAR) {
			// At 50% with width 200, the filled quad ends at x+100 and its texture u at index 10
			// moves halfway from cords[8] toward cords[10]; percent is a float, so the divide
			// keeps fractions.
			OpenGLWorker.render2d(GL_QUADS, this.texture,
					new int[] {
							x,y,
							x+width,y,
							x+width,y+height,
							x,y+height,
							
							x,y,
							(int) (x+width*(percent/100)),y,
							(int) (x+width*(percent/100)),y+height,
							x,y+height},
					new float[] {
							//FULL BAR
							textureCords[0],textureCords[1],
							textureCords[2],textureCords[3],
							textureCords[4],textureCords[5],
							textureCords[6],textureCords[7],
							//FILLED PART
							textureCords[8],textureCords[9],
							textureCords[8]+(textureCords[10]-textureCords[8])*(percent/100),textureCords[11],
							textureCords[14]+(textureCords[12]-textureCords[14])*(percent/100),textureCords[13],
							textureCords[14],textureCords[15]});
		}
		if(this.font != null) {
			this.font.setupRender();
			// The text starts 5 px right of the bar and is centred on the bar's vertical middle.
			this.font.render(this.percent+"%", x+width+5, y+(height/2), Font.TEXT_ALIGNMENT_EAST, Font.TEXT_ALIGNMENT_CENTER);
			this.font.finishRender();
		}
	}
}
