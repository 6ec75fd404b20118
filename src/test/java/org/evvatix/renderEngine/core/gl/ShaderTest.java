/*
 * Checks Shader in a live GL context: a shipped program becomes the current program on bind and 0
 * after release, and a vertex stage that fails to compile makes load throw a RuntimeException
 * whose message starts with the stage and the shader name.
 */
package org.evvatix.renderEngine.core.gl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.evvatix.GLTestBase;
import org.junit.Test;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL20;

public class ShaderTest extends GLTestBase {

	@Test
	public void shaderCompilesBindsAndReleases() {
		Shader shader = new Shader("particle2d").load();
		shader.bind();
		assertEquals(shader.getId(), GL11.glGetInteger(GL20.GL_CURRENT_PROGRAM));
		shader.release();
		assertEquals(0, GL11.glGetInteger(GL20.GL_CURRENT_PROGRAM));
	}

	@Test
	public void compileErrorNamesTheShader() throws Exception {
		File file = new File("shaders/test_broken.shader");
		try {
			// Writes a vertex{} block and a fragment{} block; the vertex block uses the undeclared
			// name nothing, so that stage fails to compile.
			Files.write(file.toPath(), "vertex{\nvoid main() { gl_Position = nothing; }\n};\nfragment{\nvoid main() { gl_FragColor = vec4(1.0); }\n};\n".getBytes());
			new Shader("test_broken").load();
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("Shader(vertex):test_broken\tCould not compile shader."));
		} finally {
			// The file is deleted in finally, so a failed assertion does not leave a broken shader
			// in the folder.
			file.delete();
		}
	}
}
