/*
 * Plots free heap memory as a share of the maximum heap, scaled to 0..200, and draws it at the
 * base position over the overlay.
 */
package org.evvatix.renderEngine.core.ui.display;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

import org.lwjgl.opengl.GL11;
import org.evvatix.renderEngine.core.gl.OpenGLWorker;
import org.evvatix.renderEngine.core.gl.TextureHandler;
import org.evvatix.renderEngine.core.gl.renderable.GLBuffer;
import org.evvatix.renderEngine.core.gl.texture.Texture;

/**
 * Displays the free memory relative to the maximum memory
 */
class DiagramRamUsage extends Diagram
{

	@Override
	public String getName()
	{
		return "diagram.ram";
	}

	@Override
	public String getManPage()
	{
		return "";
	}

	public DiagramRamUsage(int updateFrequency, int dataLength, Texture overlayTexture, GLBuffer vertexData, GLBuffer textureCoordData)
	{
		super(updateFrequency, dataLength, overlayTexture, vertexData, textureCoordData);

		// Setup texture
		ImageIcon icon = new ImageIcon("img/white.png");
		// The image file is drawn into an ARGB image, which becomes the line texture with repeat
		// wrapping and nearest filtering.
		BufferedImage img = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
		img.getGraphics().drawImage(icon.getImage(), 0, 0, null);

		textureLine.setTextureId(TextureHandler.convertImageToTexture(GL11.GL_REPEAT, GL11.GL_NEAREST, GL11.GL_NEAREST, 0, 0, 1, 1, img));

		// Get rid of unused resources
		icon = null;
		img = null;
	}

	@Override
	public void tick()
	{
		dataList.remove(0);
		// 256 MB free of a 1024 MB maximum gives 0.25 * 200 = 50, so the new column spans 50 to
		// 200; the float cast keeps the ratio from truncating to 0.
		dataList.add((int) ((Runtime.getRuntime().freeMemory() / (float) Runtime.getRuntime().maxMemory()) * 200));
	}

	@Override
	public void render()
	{
		// Render overlay
		OpenGLWorker.renderVboWithTexture(GL11.GL_QUADS, 0, 4, overlayVertex, null, new Texture[] { textureOverlay }, new GLBuffer[] { overlayTexCoord });

		// Render the line
		OpenGLWorker.renderVboWithTexture(GL11.GL_QUADS, 0, (dataList.size() - 1) * 4, lineVertex, null, new Texture[] { textureLine }, new GLBuffer[] { lineTexCoord });
	}
}
