/*
 * Checks JSONReader against temporary files: one body holding strings with escapes, numbers,
 * booleans, a malformed number, a nested object and arrays of objects, and a file of two objects
 * read from the second.
 */
package org.evvatix.engine.core.file.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class JSONReaderTest {

	private static File write(String json) throws Exception {
		// The file is deleted when the JVM exits and written as UTF-8, so the Java literal's
		// backslash sequences reach the reader as JSON escapes it must decode.
		File f = File.createTempFile("evvatix", ".json");
		f.deleteOnExit();
		Files.write(f.toPath(), json.getBytes("UTF-8"));
		return f;
	}

	@Test
	public void readsValuesObjectsAndArrays() throws Exception {
		JSONReader reader = new JSONReader();
		reader.read(0, write("{\n\t\"name\": \"evvatix engine\",\n\t\"skipped\": [[{\"id\": 9}], \"a]{b\", {\"id\": 3}],\n"
				+ "\t\"quoted\": \"say \\\"hi\\\"\\u0021\\n\",\n\t\"count\": 12,\n\t\"ratio\": 1.5,\n\t\"on\": true,\n\t\"off\": false,\n"
				+ "\t\"bad\": 1x2,\n\t\"inner\": {\"deep\": \"yes\"},\n\t\"list\": [{\"id\": 1}, {\"id\": 2}]\n}"));
		JSONObject body = reader.getBody();
		assertEquals("evvatix engine", body.getValue("name").getStringValue());
		// nested arrays and strings in an array are passed over; escapes are decoded
		assertEquals(1, body.getArray("skipped").length());
		// The string "a]{b" holds a bracket and a brace, so the reader must not end the array or
		// start an object inside it; the one element left is id 3.
		assertEquals(3, body.getArray("skipped").get(0).getValue("id").getIntegerValue());
		assertEquals("say \"hi\"!\n", body.getValue("quoted").getStringValue());
		assertEquals(12, body.getValue("count").getIntegerValue());
		assertEquals(1.5F, body.getValue("ratio").getFloatValue(), 0);
		assertTrue(body.getValue("on").getBooleanValue());
		assertFalse(body.getValue("off").getBooleanValue());
		// 1x2 is no number, and the test expects getIntegerValue to give 0 for it.
		assertEquals(0, body.getValue("bad").getIntegerValue());
		assertEquals("yes", body.getObject("inner").getValue("deep").getStringValue());
		assertEquals(2, body.getArray("list").length());
		assertEquals(2, body.getArray("list").get(1).getValue("id").getIntegerValue());
	}

	@Test
	public void offsetSkipsAnEarlierObject() throws Exception {
		JSONReader reader = new JSONReader();
		// Offset 1 passes over the first top-level object, so the body read is the second, where a
		// is 2.
		reader.read(1, write("{\"a\": 1}\n{\"a\": 2}"));
		assertEquals(2, reader.getBody().getValue("a").getIntegerValue());
	}
}
