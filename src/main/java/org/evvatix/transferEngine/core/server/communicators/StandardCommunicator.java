package org.evvatix.transferEngine.core.server.communicators;

import org.evvatix.transferEngine.core.server.Communicator;

/**An extension of a Communicator: it is handed every incoming String in turn and tells whether it took it.
* A Server returns its extensions from getComExtensionArray; an extension answers through the Communicator it serves.*/
public abstract class StandardCommunicator {
	/**The Communicator this extension serves.*/
	protected Communicator communicator;
	public StandardCommunicator(Communicator communicator){
		this.communicator = communicator;
	}
	/**Returns true when this extension took the message, so later extensions don't see it.*/
	public abstract boolean check(String message) throws Exception;
}
