package org.evvatix.engine.core;

/**
 * Paces repeated work: time() returns true at most ticksPerSecond times a second.
 */
public class Timer {
	private long period;
	private long last = System.nanoTime();

	public Timer(float ticksPerSecond) {
		this.period = (long) (1000000000L / ticksPerSecond);
	}

	/**
	 * True when a whole period has passed since the last true (or since the timer was made); a
	 * true starts the next period.
	 */
	public boolean time() {
		long now = System.nanoTime();
		if (now - last >= period) {
			last = now;
			return true;
		}
		return false;
	}
}
