package org.evvatix.engine.core;

/**
 * Facts about the machine the engine runs on.
 */
public class Computer {
	/**
	 * True when the operating system's name, lower-cased, contains part (such as "win", "mac" or
	 * "nux").
	 */
	public static boolean isOs(String part) {
		return System.getProperty("os.name").toLowerCase().contains(part);
	}
}
