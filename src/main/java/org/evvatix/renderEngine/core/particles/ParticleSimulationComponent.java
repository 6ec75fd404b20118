/*
 * Supplies the per-step change that Particle.update applies to a live particle.
 */
package org.evvatix.renderEngine.core.particles;

public interface ParticleSimulationComponent {
	public void simulateParticle(Particle particle);
}
