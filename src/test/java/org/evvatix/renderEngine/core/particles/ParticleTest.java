/*
 * Tests how Particle scales colours and how the 2D and 3D particle systems draw with their shipped
 * shaders, reading pixels back. STILL does nothing on update, so particles keep the positions the
 * test gives them. The 2D test also checks that particles leave the list once the update timer has
 * aged them through their life; the 3D test checks corner placement under camera yaw and a draw
 * through the camera's view.
 */
package org.evvatix.renderEngine.core.particles;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;

import org.evvatix.GLTestBase;
import org.evvatix.engine.core.Timer;
import org.evvatix.renderEngine.core.camera.StandardCamera;
import org.evvatix.renderEngine.core.gl.Shader;
import org.junit.Test;

public class ParticleTest extends GLTestBase {
	private static final ParticleSimulationComponent STILL = particle -> {
	};

	@Test
	public void coloursAreScaledToZeroToOne() {
		Particle particle = new Particle(1, 1, 1, STILL);
		assertArrayEquals(new float[] { 1, 1, 1, 1 }, particle.setColor(Color.WHITE).getColor(), 0);
		// Color channels of 0 to 255 are divided by 255, so alpha 128 becomes 128/255.
		assertArrayEquals(new float[] { 1, 0, 0, 128 / 255F }, particle.setColor(new Color(255, 0, 0, 128)).getColor(), 1e-6F);
		// Each byte b maps to (b + 128) / 255, so 127 gives 1, -128 gives 0 and 0 gives 128/255.
		assertArrayEquals(new float[] { 1, 0, 128 / 255F, 1 }, particle.setColor((byte) 127, (byte) -128, (byte) 0, (byte) 127).getColor(), 1e-6F);
	}

	@Test
	public void particles2dDrawInTheirColoursAndAge() throws Exception {
		ParticleSystem2D system = new ParticleSystem2D(new Shader("particle2d").load(), new Timer(10)).setVertexBufferInf(20, 20);
		Color[] colors = { Color.RED, Color.GREEN, Color.BLUE };
		for (int i = 0; i < 3; i++) {
			system.getParticleList().add(new Particle(2, 1, 1, STILL).setPosition(new float[] { 100 + 100 * i, 100, 0 }).setColor(colors[i]));
		}
		system.render();
		assertEquals(0xFF0000, pixel(105, 105));
		assertEquals(0x00FF00, pixel(195, 95));
		assertEquals(0x0000FF, pixel(300, 100));
		// (150, 100) is between the first two particles, so it stays clear.
		assertEquals(0, pixel(150, 100));
		// the particles age only when the update timer fires, and leave once their life is used
		assertEquals(0, system.getParticleList().get(0).getLifeState());
		for (int i = 1; i <= 3; i++) {
			Thread.sleep(110);
			system.render();
			// All three particles remain after two timer periods and none after the third.
			assertEquals(i == 3 ? 0 : 3, system.getParticleList().size());
		}
		clear();
		system.render();
		// With the list empty, a render leaves the cleared screen black.
		assertEquals(0, pixel(105, 105));
	}

	@Test
	public void particles3dFaceTheCamera() {
		StandardCamera camera = new StandardCamera(1);
		camera.setRotation(90, 0, 0);
		ParticleSystem3D system = new ParticleSystem3D(new Shader("particle3d").load(), new Timer(1), camera).setVertexBufferInf(2, 2);
		Particle particle = new Particle(100, 1, 1, STILL).setPosition(new float[] { 0, 0, -5 }).setColor(0, 1, 0, 1);
		// yaw 90 puts the corner offsets on z
		assertArrayEquals(new float[] { 0, -1, -4, 1 }, system.getVertexPosition(1, particle), 1e-5F);

		camera.setRotation(0, 0, 0);
		system.getParticleList().add(particle);
		init3d();
		camera.move();
		// init3d and camera.move run before the draw, and the particle straight ahead at z -5
		// lands at the window centre (400, 300).
		system.render();
		assertEquals(0x00FF00, pixel(400, 300));
		assertEquals(0, pixel(100, 300));
		// A life of 100 keeps the particle after this one render.
		assertTrue(system.getParticleList().contains(particle));
	}
}
