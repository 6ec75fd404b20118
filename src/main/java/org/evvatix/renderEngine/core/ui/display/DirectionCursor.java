/*
 * Draws the model registered as "dir_cursor" at an offset computed from the camera's yaw and
 * pitch, only while the render flag set through execute is on, and restores the matrix afterwards.
 */
package org.evvatix.renderEngine.core.ui.display;

import org.lwjgl.opengl.GL11;
import org.evvatix.engine.core.ui.cli.CommandException;
import org.evvatix.engine.core.ui.cli.Executable;
import org.evvatix.renderEngine.core.camera.StandardCamera;
import org.evvatix.renderEngine.core.model.Model;

/**
 * Renders a cursor model in the view direction of the camera
 */
class DirectionCursor implements Executable
{

	/** Should we render this */
	private boolean render = false;

	@Override
	public String getName()
	{
		return "dir.cursor";
	}

	@Override
	public boolean execute(String[] args) throws CommandException
	{
		if (!args[0].equals("render"))
		{
			try
			{
				// Only "true" in any case turns drawing on; a missing second argument ends in a
				// CommandException.
				render = Boolean.parseBoolean(args[1]);
			} catch (Exception e)
			{
				throw new CommandException("Invalid argumen: " + e.getMessage());
			}
		}

		return true;
	}

	@Override
	public String getManPage()
	{
		return "";
	}

	public void render(StandardCamera cam)
	{
		// The offset depends only on yaw and pitch in degrees: at yaw 0 and pitch 0 it is about
		// (0, 0, -0.0657) after two toDegrees steps on 0.00002, and at pitch 90 about (0, -0.0573,
		// 0). The second translation recomputes the same terms negated, so both must change
		// together or the matrix is left shifted.
		if (render)
		{
			// Transform Model to cursor pos (and translate 2 cursor pos)
			GL11.glTranslated(
					Math.toDegrees(Math.sin(Math.toRadians(cam.getCameraRotationVariables("yaw"))) * Math.toDegrees(Math.cos(Math.toRadians(cam.getCameraRotationVariables("pitch"))) * 0.00002)),
					-Math.toDegrees(Math.sin(Math.toRadians(cam.getCameraRotationVariables("pitch"))) * 0.001),
					Math.toDegrees(
							Math.cos(Math.toRadians(cam.getCameraRotationVariables("yaw"))) * -Math.toDegrees(Math.cos(Math.toRadians(cam.getCameraRotationVariables("pitch"))) * 0.00002)));

			// Render model
			Model.getModel("dir_cursor").render(GL11.GL_TRIANGLES);

			// Remove Transformation
			GL11.glTranslated(
					-Math.toDegrees(Math.sin(Math.toRadians(cam.getCameraRotationVariables("yaw"))) * Math.toDegrees(Math.cos(Math.toRadians(cam.getCameraRotationVariables("pitch"))) * 0.00002)),
					Math.toDegrees(Math.sin(Math.toRadians(cam.getCameraRotationVariables("pitch"))) * 0.001),
					-Math.toDegrees(
							Math.cos(Math.toRadians(cam.getCameraRotationVariables("yaw"))) * -Math.toDegrees(Math.cos(Math.toRadians(cam.getCameraRotationVariables("pitch"))) * 0.00002)));
		}
	}
}
