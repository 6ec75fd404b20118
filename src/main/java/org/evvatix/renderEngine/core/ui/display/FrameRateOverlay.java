/*
 * Console command "framerate" that turns an on-screen frame-rate number on or off; DisplayConsole
 * sends it "render" each frame, which changes nothing, then calls render with the last rate.
 */
package org.evvatix.renderEngine.core.ui.display;

import org.lwjgl.opengl.Display;
import org.evvatix.engine.core.ui.cli.CommandException;
import org.evvatix.engine.core.ui.cli.Executable;
import org.evvatix.renderEngine.core.font.Font;

class FrameRateOverlay implements Executable {
	public FrameRateOverlay(Font font) {
		this.font = font;
	}

	private boolean render;
	private Font font;

	@Override
	public String getName() {
		return "framerate";
	}

	@Override
	public boolean execute(String[] args) throws CommandException {
		if (!args[0].equals("render")) {
			try {
				// A missing second argument throws and is rethrown as CommandException; any text
				// other than "true", in any case, sets false.
				render = Boolean.parseBoolean(args[1]);
			} catch (Exception e) {
				throw new CommandException("Invalid argumen: " + e.getMessage());
			}
		}
		return true;
	}

	@Override
	public String getManPage() {
		return "";
	}

	public void render(int frameRate) {
		if (render) {
			font.setupRender();
			// Anchored at the display's right edge, y 0.
			font.render(frameRate + "", Display.getWidth(), 0, Font.TEXT_ALIGNMENT_WEST, Font.TEXT_ALIGNMENT_SOUTH);
			font.finishRender();
		}
	}
}
