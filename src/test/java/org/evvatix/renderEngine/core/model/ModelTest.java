/*
 * Builds its own model folder of text descriptors, pointer-headed data files and a PNG, plus a
 * shader that shows a tangent attribute as colour. It then runs Model.loadFiles and
 * Model.loadAllGraphics, looks models up by name, and draws them to check pixels. The cases are a
 * textured square, an untextured square whose tangent buffer reaches the shader, a model under a
 * folder starting with # that is never registered, and a model whose bad vertex file makes render
 * report an error on stderr and draw nothing.
 */
package org.evvatix.renderEngine.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.evvatix.GLTestBase;
import org.evvatix.renderEngine.core.gl.Shader;
import org.junit.Test;
import org.lwjgl.opengl.GL11;

/**
 * Model.loadFiles reads the fixed folder models/: beside the shipped dir_cursor this test writes a
 * folder of its own there, and a shader under shaders/, and deletes them after.
 */
public class ModelTest extends GLTestBase {
	private static final File FOLDER = new File("models/test_model");
	private static final File SHADER = new File("shaders/test_tangent.shader");

	/**
	 * Creates parent folders first, so names that include a subfolder, such as #ignore/, can be
	 * written.
	 */
	private static void write(String name, String text) throws Exception {
		File file = new File(FOLDER, name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes());
	}

	/**
	 * Deletes depth first because File.delete removes only empty folders; listFiles returns null
	 * for a plain file, which ends the recursion.
	 */
	private static void delete(File file) {
		File[] files = file.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			delete(files[i]);
		}
		file.delete();
	}

	@Test
	public void loadsAndRendersModelFiles() throws Exception {
		String maps = "texture=models/test_model/test.png\ntexture_coords=models/test_model/test.texcoord\n";
		try {
			write("test.model", "name=test_model\nvertex=models/test_model/test.vertex\n" + maps);
			// a malformed pointer line: the buffer fails to load, the other buffers still upload
			write("missing.model", "name=test_missing\nvertex=models/test_model/bad.vertex\n" + maps);
			write("bad.vertex", "#f:x:0:0\n#1:1:1:1:0:0:0:0\n0\t0\n");
			// no texture line, and a tangent buffer of (0, 1, 1)
			write("plain.model", "name=test_plain\nvertex=models/test_model/plain.vertex\ntangent=models/test_model/plain.tangent\n");
			write("plain.vertex", "#f:2:0:0\n#10:10:1:1:300:200:0:0\n0\t0\n1\t0\n1\t1\n0\t1\n");
			write("plain.tangent", "#f:3:0:0\n#1:1:1:1:0:0:0:0\n0\t1\t1\n0\t1\t1\n0\t1\t1\n0\t1\t1\n");
			write("#ignore/skipped.model", "name=test_skipped\nvertex=models/test_model/test.vertex\n" + maps);
			// a unit square scaled by 10 and moved to (100, 200)
			write("test.vertex", "#f:2:0:0\n#10:10:1:1:100:200:0:0\n0\t0\n1\t0\n1\t1\n0\t1\n");
			write("test.texcoord", "#f:2:0:0\n#1:1:1:1:0:0:0:0\n0\t0\n1\t0\n1\t1\n0\t1\n");
			BufferedImage red = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
			Graphics graphics = red.getGraphics();
			graphics.setColor(Color.RED);
			graphics.fillRect(0, 0, 4, 4);
			ImageIO.write(red, "png", new File(FOLDER, "test.png"));
			Files.write(SHADER.toPath(), ("vertex{\nattribute vec3 tangent;\nvarying vec3 color;\nvoid main() {\n\tcolor = tangent;\n"
					+ "\tgl_Position = gl_ModelViewProjectionMatrix * gl_Vertex;\n}\n};\nfragment{\nvarying vec3 color;\n"
					+ "void main() {\n\tgl_FragColor = vec4(color, 1.0);\n}\n};\n").getBytes());

			Model.loadFiles();
			// The graphics are uploaded after loadFiles, so every descriptor read is on the GPU
			// before any model is drawn.
			Model.loadAllGraphics();
			// dir_cursor is a shipped model, so the scan reaches files beyond this test's; the
			// descriptor under #ignore is not registered.
			assertNotNull(Model.getModel("dir_cursor"));
			assertNull(Model.getModel("test_skipped"));

			Model.getModel("test_model").render(GL11.GL_QUADS);
			assertEquals(0xFF0000, pixel(101, 201));
			assertEquals(0xFF0000, pixel(108, 208));
			assertEquals(0, pixel(98, 205));
			assertEquals(0, pixel(112, 205));
			// The square covers 100 to 110 on both axes, so points just inside read red and 98,
			// 112 on x or 212 on y lie outside.
			assertEquals(0, pixel(105, 212));
			// untextured, not in the texture bound before
			Model.getModel("test_plain").render(GL11.GL_QUADS);
			assertEquals(0xFFFFFF, pixel(305, 205));
			// the tangent buffer reaches the shader's attribute
			Shader shader = new Shader("test_tangent").load();
			shader.bind();
			Model.getModel("test_plain").render(GL11.GL_QUADS, "tangent", "bitangent", shader);
			shader.release();
			// Tangent (0, 1, 1) used as the colour gives green plus blue; a bitangent name is
			// passed although plain.model has no such buffer.
			assertEquals(0x00FFFF, pixel(305, 205));

			PrintStream err = System.err;
			ByteArrayOutputStream report = new ByteArrayOutputStream();
			// stderr goes to a buffer only around this draw and is restored before the assertions.
			System.setErr(new PrintStream(report, true));
			// The screen is cleared first, so black where test_model's square was shows this model
			// drew nothing.
			clear();
			Model.getModel("test_missing").render(GL11.GL_QUADS);
			System.setErr(err);
			assertTrue(report.toString().contains("Model renderer: No available vertex buffer"));
			assertEquals(0, pixel(105, 205));
		} finally {
			delete(FOLDER);
			SHADER.delete();
		}
	}
}
