/*
 * Reads a shader's vertex and fragment GLSL from the file shaders/<name>.shader and builds a GL
 * program from them through the ShaderProgram each instance owns. load reads the two sections in
 * separate passes over the file, then hands both texts and the name to that program, which
 * compiles, links and stores the id. getId returns 0 until load succeeds. bind makes the program
 * current and turns any pending GL error into an exception; release clears the current program.
 */
package org.evvatix.renderEngine.core.gl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL20;
import org.lwjgl.util.glu.GLU;

public class Shader {
	private String name;
	private ShaderProgram program = new ShaderProgram();

	//[Calls]
	public int getId() {
		return program.getId();
	}

	public String getName() {
		return name;
	}

	public String getShaderVertexData() {
		try {
			// The path is relative to the working directory. The section runs from a line starting
			// with "vertex{" up to the first line that starts and ends with "};". A missing
			// section returns "", and an I/O error throws a RuntimeException that names the shader.
			BufferedReader br = new BufferedReader(new FileReader(new File("shaders/" + name + ".shader")));
			String fullText = "";
			boolean found = false;
			String inputLine;
			while ((inputLine = br.readLine()) != null) {
				if (!found && inputLine.startsWith("vertex{")) {
					found = true;
				} else if (found && inputLine.startsWith("};") && inputLine.endsWith("};")) {
					break;
				} else if (found && !inputLine.startsWith("//")) {
					fullText += inputLine + "\n";
				}
			}
			inputLine = null;
			br.close();
			br = null;
			return fullText;
		} catch (Exception e) {
			throw new RuntimeException("Shader: " + name + "\tCould not read shader file. " + e.getMessage(), e);
		}
	}

	public String getShaderFragmentData() {
		try {
			// Same scan as the vertex reader, with the "fragment{" header. Each pass reopens the
			// file and skips everything before its own header, so the two sections may come in
			// either order.
			BufferedReader br = new BufferedReader(new FileReader(new File("shaders/" + name + ".shader")));
			String fullText = "";
			boolean found = false;
			String inputLine;
			while ((inputLine = br.readLine()) != null) {
				if (!found && inputLine.startsWith("fragment{")) {
					found = true;
				} else if (found && inputLine.startsWith("};") && inputLine.endsWith("};")) {
					break;
				} else if (found && !inputLine.startsWith("//")) {
					fullText += inputLine + "\n";
				}
			}
			inputLine = null;
			br.close();
			br = null;
			return fullText;
		} catch (Exception e) {
			throw new RuntimeException("Shader: " + name + "\tCould not read shader file. " + e.getMessage(), e);
		}
	}

	public ShaderProgram getProgram() {
		return program;
	}
	//[/Calls]

	//[Init]
	public Shader(String name) {
		this.name = name;
	}

	public Shader load() {
		program.createShaderProgram(name, getShaderVertexData(), getShaderFragmentData());
		return this;
	}
	//[/Init]

	//[Manage]
	public void bind() {
		program.bind();
		int error = 0;
		// glGetError returns any error still flagged, so a failure from an earlier GL call can
		// also surface here and be blamed on this shader.
		if ((error = GL11.glGetError()) != 0) {
			throw new RuntimeException("Shader: " + name + "\tOpenGL error: " + GLU.gluErrorString(error));
		}
	}

	public void release() {
		GL20.glUseProgram(0);
	}
	//[/Manage]
}
