/*
 * Abstract client that exchanges data over a given input and output stream pair. Subclasses
 * implement callFirst and communicate using the protected streams. Callers queue integer action
 * codes and attribute strings through chainable add methods, and the getters return those same
 * lists.
 */
package org.evvatix.transferEngine.core.client;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;

public abstract class ClientTemplate {
	public ArrayList<Integer> getActionList() {
		return this.actionList;
	}

	public ArrayList<String> getAttributeList() {
		return this.attributeList;
	}

	protected DataInputStream dataInput;
	protected DataOutputStream dataOutput;
	/**
	 * volatile covers only the list references; the lists themselves are plain ArrayLists.
	 */
	protected volatile ArrayList<Integer> actionList = new ArrayList<>();
	protected volatile ArrayList<String> attributeList = new ArrayList<>();
	protected String messageInput;

	public ClientTemplate(DataInputStream dataInput, DataOutputStream dataOutput) {
		this.dataInput = dataInput;
		this.dataOutput = dataOutput;
	}

	public abstract void callFirst() throws Exception;

	public abstract void communicate() throws Exception;

	/**
	 * Returns this so calls chain, e.g. addAction(1).addAttribute("x").
	 */
	public ClientTemplate addAction(int action) {
		this.actionList.add(action);
		return this;
	}

	public ClientTemplate addAttribute(String attribute) {
		this.attributeList.add(attribute);
		return this;
	}
}
