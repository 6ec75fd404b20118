package org.evvatix.engine.core.file.json;

import java.io.File;
import java.io.FileReader;

public final class JSONReader {
	
	private JSONObject body;
	
	public JSONObject getBody() {
		return body;
	}
	
	/**
	 * Reads the whole file, finds the first '{' at or after offset and parses it as the body. If
	 * no '{' follows, body is left unchanged.
	 */
	public void read(int offset, File f) throws Exception {
		FileReader reader = new FileReader(f);
		
		boolean start = false;
		int currentPosition = offset;
		char[] chars = new char[(int) f.length()];
		reader.read(chars);
		reader.close();
		
		// Find the first object instance.
		while(currentPosition < chars.length) {
			// find the start of the object. This is indicated by a '{' character.
			if(chars[currentPosition] == '{') {
				start = true;
			}
			currentPosition++;
			if(start) {
				// Read the body object and leave the loop.
				body = new JSONObject();
				currentPosition = body.read(currentPosition, chars);
				break;
			}
		}
		chars = null;
	}

}
