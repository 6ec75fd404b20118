package org.evvatix.engine.core.file.json;

import java.util.ArrayList;

public class JSONArray {
	
	private ArrayList<JSONObject> objects = new ArrayList<JSONObject>();
	
	public int length() {
		return objects.size();
	}
	
	public JSONObject get(int index) {
		return objects.get(index);
	}
	
	/**
	 * Reads entries from just after '[' and returns the index after the closing ']'. Each '{'
	 * starts a new JSONObject, which returns the index where this loop resumes. Other characters
	 * are skipped, so only object entries are kept: strings and nested arrays are skipped whole.
	 */
	public int read(int currentPosition, char[] chars) throws Exception {
		
		boolean export = false, end = false, inString = false;
		int tick = currentPosition, depth = 0;
		
		while(tick < chars.length) {
			if(inString) {
				// A backslash escapes the next character, so an escaped quote does not end the string
				if(chars[tick] == '\\') {
					tick++;
				}else if(chars[tick] == '"') {
					inString = false;
				}
			}else if(chars[tick] != ' ' && chars[tick] != '\t' && chars[tick] != '\n' && chars[tick] != '\r' /** Whitespace **/) {
				if(chars[tick] == '"') {
					inString = true;
				}else if(chars[tick] == '[') {
					// Nested array
					depth++;
				}else if(chars[tick] == ']' && depth > 0) {
					depth--;
				}else if(chars[tick] == '{' && depth == 0) {
					// Export Entry Object
					export = true;
				}else if(chars[tick] == ']') {
					// End Array
					end = true;
				}
			}
			
			tick++;
			
			if(export) {
				// Read Inside Object
				JSONObject object = new JSONObject();
				objects.add(object);
				tick = object.read(tick, chars);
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
