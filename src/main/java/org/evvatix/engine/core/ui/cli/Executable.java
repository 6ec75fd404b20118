package org.evvatix.engine.core.ui.cli;

/**
 * A shell command. getName is matched case-insensitively against the first word typed.
 */
public interface Executable {
	
	/** Return this command's name. */
	public String getName();
	
	/** Runs the command with the given arguments. */
	public boolean execute(String[] args) throws CommandException;
	
	/** Return this command's manpage. */
	public String getManPage();
	
}
