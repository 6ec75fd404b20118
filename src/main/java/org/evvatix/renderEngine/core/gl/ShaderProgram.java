/*
 * Compiles vertex and fragment GLSL text into shader objects and links them into one program,
 * whose id getId and bind use. createShaderProgram skips a stage whose source is empty, compiles
 * the rest through createAndCompileShader, then attaches, links and validates. A failure at any
 * step throws a RuntimeException carrying up to 10000 characters of the GL info log. The id field
 * is set only after every check passes.
 */
package org.evvatix.renderEngine.core.gl;

import static org.lwjgl.opengl.GL11.GL_FALSE;
import static org.lwjgl.opengl.GL20.*;

import org.lwjgl.opengl.GL11;

public class ShaderProgram {
	private int id;

	//[Calls]
	public int getId() {
		return id;
	}
	//[/Calls]

	//[Init]
	private int createAndCompileShader(int shaderType, String name, String source) {
		int id = glCreateShader(shaderType);
		glShaderSource(id, source);
		glCompileShader(id);
		if (glGetShader(id, GL_COMPILE_STATUS) == GL11.GL_FALSE) {
			throw new RuntimeException("Shader(" + (shaderType == GL_VERTEX_SHADER ? "vertex" : "fragment") + "):" +
					name + "\tCould not compile shader. " + glGetShaderInfoLog(id, 10000));
		}
		return id;
	}

	public int createShaderProgram(String name, String vertexShader, String fragmentShader) {
		// A skipped stage keeps object 0, which the glDeleteShader calls below ignore.
		int vertexShaderObject = 0;
		int fragmentShaderObject = 0;
		if (!vertexShader.equals("")) {
			vertexShaderObject = createAndCompileShader(GL_VERTEX_SHADER, name, vertexShader);
		}
		if (!fragmentShader.equals("")) {
			fragmentShaderObject = createAndCompileShader(GL_FRAGMENT_SHADER, name, fragmentShader);
		}
		int program = glCreateProgram();
		if (!vertexShader.equals("")) {
			glAttachShader(program, vertexShaderObject);
		}
		if (!fragmentShader.equals("")) {
			glAttachShader(program, fragmentShaderObject);
		}
		glLinkProgram(program);
		if (glGetProgram(program, GL_LINK_STATUS) == GL_FALSE) {
			throw new RuntimeException("Shader: " + name + "\tCould not link shader program. " + glGetProgramInfoLog(program, 10000));
		}
		glValidateProgram(program);
		if (glGetProgram(program, GL_VALIDATE_STATUS) == GL_FALSE) {
			throw new RuntimeException("Shader: " + name + "\tCould not validate shader program. " + glGetProgramInfoLog(program, 10000));
		}
		if (!vertexShader.equals("")) {
			// Detaching and deleting after a successful link frees the shader objects now, since
			// the linked program no longer needs them.
			glDetachShader(program, vertexShaderObject);
		}
		if (!fragmentShader.equals("")) {
			glDetachShader(program, fragmentShaderObject);
		}
		glDeleteShader(vertexShaderObject);
		glDeleteShader(fragmentShaderObject);
		id = program;
		return program;
	}
	//[/Init]

	//[Manage]
	public void bind() {
		glUseProgram(id);
	}

	public void release() {
		glUseProgram(0);
	}
	//[/Manage]
}
