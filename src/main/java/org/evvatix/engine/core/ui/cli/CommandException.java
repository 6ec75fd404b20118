/*
 * Checked error from a command; the shell prints its message inline.
 */
package org.evvatix.engine.core.ui.cli;

public class CommandException extends Exception {

	public CommandException(String error){
		super(error);
	}
}
