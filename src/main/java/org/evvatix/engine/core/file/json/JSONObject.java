package org.evvatix.engine.core.file.json;

import java.util.HashMap;

public class JSONObject {

	private HashMap<String, JSONValue> valueMap = new HashMap<String, JSONValue>();
	private HashMap<String, JSONObject> objectMap = new HashMap<String, JSONObject>();
	private HashMap<String, JSONArray> arrayMap = new HashMap<String, JSONArray>();
	
	public JSONValue getValue(String component) {
		return valueMap.get(component);
	}
	
	public JSONObject getObject(String component) {
		return objectMap.get(component);
	}
	
	public JSONArray getArray(String component) {
		return arrayMap.get(component);
	}
	
	/**
	 * Parses from just after '{' and returns the index after the matching '}'. Nested objects and
	 * arrays recurse, and parsing resumes at the index they return.
	 */
	public int read(int currentPosition, char[] chars) throws Exception {
		
		boolean export = false, end = false;
		int tick = currentPosition, output = 0 /** 0 = value, 1 = object, 2 = array **/;
		int valueType = 0 /** 0 = none : 1 = string | 2 = Integer/Float | 3 = true | 4 = false **/, readValue = 0/** 0 = outside | 1 = name | 2 = string value | 4 = value | 5 = true/false**/;
		String name = "", svalue = "", numberValue = "";
		
		while(tick < chars.length) {
			// Whitespace is skipped only in states 0 and 4, so names, string values and true/false
			// literals keep their characters.
			if( ((readValue != 0 && readValue != 4) || chars[tick] != ' ' && chars[tick] != '\t' && chars[tick] != '\n' && chars[tick] != '\r') /** Whitespace **/) {
				
				// Start of name
				if(readValue == 0 && chars[tick] == '"') { 
					readValue = 1;
				
				// Start of value
				}else if(readValue == 0 && chars[tick] == ':') {
					readValue = 4;
					
				// End of a name
				}else if(readValue == 1 && chars[tick] == '"') {
					readValue = 0;
				
				// End of string
				}else if(readValue == 2 && chars[tick] == '"') {
					readValue = 0;
					
				// End of value to next value
				}else if(readValue == 4 && chars[tick] == ',') {
					// A ',' after a bare value stores the accumulated number or literal.
					readValue = 0;
					export = true;
					
				// Start of string value
				}else if(readValue == 4 && chars[tick] == '"') {
					readValue = 2;
					valueType = 1;
					
				// Instant end of value to next value
				}else if(readValue == 0 && chars[tick] == ',') {
					export = true;
					
				// Start of object
				}else if(readValue == 4 && chars[tick] == '{') {
					export = true;
					readValue = 0;
					output = 1;
					
				// Start of Array
				}else if(readValue == 4 && chars[tick] == '[') {
					export = true;
					output = 2;
					
				// End of this Object
				}else if(readValue == 0 && chars[tick] == '}') {
					export = true;
					end = true;
					
				// Instant end of value
				}else if(readValue == 4 && chars[tick] == '}') {
					export = true;
					end = true;
					
				// Escape in a name or string value: \b \f \n \r \t give their control characters,
				// u with four hex digits that code unit, and any other character, such as \" or \\,
				// itself
				}else if((readValue == 1 || readValue == 2) && chars[tick] == '\\') {
					tick++;
					char escaped = chars[tick];
					if(escaped == 'u') {
						escaped = (char) Integer.parseInt(new String(chars, tick + 1, 4), 16);
						tick += 4;
					}else if("bfnrt".indexOf(escaped) != -1) {
						escaped = "\b\f\n\r\t".charAt("bfnrt".indexOf(escaped));
					}
					if(readValue == 1) {
						name += escaped;
					}else {
						svalue += escaped;
					}
					
				// Save name
				}else if(readValue == 1) {
					name += chars[tick];
					
				// Save string value
				}else if(readValue == 2) {
					svalue += chars[tick];
					
				// Start of true
				}else if(readValue == 4 && chars[tick] == 't') {
					valueType = 3;
					readValue = 5;
					
				// Start of false
				}else if(readValue == 4 && chars[tick] == 'f') {
					valueType = 4; 
					readValue = 5;
					
				// End of true/false
				}else if(readValue == 5 && chars[tick] == 'e') {
					// A literal is complete at its first 'e', which is the last letter of both
					// "true" and "false".
					export = true;
					readValue = 0;
					output = 0;
					
				// Save Int/Float value
				}else if(readValue == 4) {
					numberValue += chars[tick];
					valueType = 2;
				}
			}
			
			tick++;
			
			if(export) {
				
				// Object
				if(output == 1) {
					
					// The nested reader starts at tick, which is already past the '{'. A later
					// member with the same name replaces the earlier one in its map.
					objectMap.put(name, new JSONObject());
					tick = objectMap.get(name).read(tick, chars);
					
				// Array
				}else if(output == 2) {
					
					arrayMap.put(name, new JSONArray());
					tick = arrayMap.get(name).read(tick, chars);
					
				// Value
				}else if(output == 0) {
					
					if(valueType == 1) {
						valueMap.put(name, new JSONValue(svalue));
					}else if(valueType == 2) {
						// Numbers try int first, then float, so "12" becomes int 12 and "1.5"
						// becomes float 1.5. Text that is neither is stored as 0.
						try {
							valueMap.put(name, new JSONValue(Integer.parseInt(numberValue)));
						}catch(Exception e) {
							try {
								valueMap.put(name, new JSONValue(Float.parseFloat(numberValue)));
							}catch(Exception e2) {
								valueMap.put(name, new JSONValue(0));
							}
						}
					}else if(valueType == 3) {
						valueMap.put(name, new JSONValue(true));
					}else if(valueType == 4) {
						valueMap.put(name, new JSONValue(false));
					}
					
				}
				
				// Every export clears the name, value buffers and type, so the next member starts
				// empty.
				name = "";
				svalue = "";
				numberValue = "";
				output = 0;
				valueType = 0;
				export = false;
			}
			
			if(end) {
				break;
			}
		}
		
		currentPosition = tick;
		return currentPosition;
	}
	
}
