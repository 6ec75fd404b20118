/*
 * Holds one parsed scalar, and getters for fields the chosen constructor did not set return false,
 * 0 or null; both number constructors fill the int and float fields.
 */
package org.evvatix.engine.core.file.json;

public class JSONValue {

	private boolean booleanValue = false;
	private int integerValue;
	private float floatValue;
	private String stringValue = null;
	
	public boolean getBooleanValue() {
		return booleanValue;
	}
	
	public int getIntegerValue() {
		return integerValue;
	}
	
	public float getFloatValue() {
		return floatValue;
	}
	
	public String getStringValue() {
		return stringValue;
	}
	
	public JSONValue(boolean value) {
		booleanValue = value;
	}
	
	public JSONValue(int value) {
		integerValue = value;
		floatValue = value;
	}
	
	public JSONValue(float value) {
		floatValue = value;
		// The cast truncates toward zero, so 2.7f gives integerValue 2 and -2.7f gives -2.
		integerValue = (int) value;
	}
	
	public JSONValue(String value) {
		stringValue = value;
	}
	
}
