/*
 * Checks that JSON arrays read back in compact form, with an empty slot read as null and a
 * semicolon accepted as a separator. Also checks that object values come back as unescaped text,
 * nested values as compact JSON, and that a missing key or missing colon throws JsonException.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class JsonTest {

	/**
	 * Reads text as one array and gives back its serialized form, so every case compares strings.
	 */
	private static String array(String text) throws JsonException {
		JsonReader reader = new JsonReader(text);
		return new JsonArray(reader).toString();
	}

	@Test
	public void arraysReadEmptyAndMissingElementsAndRefuseABadSeparator() throws Exception {
		assertEquals("[]", array("[]"));
		// The empty slot between the two commas comes back as null.
		assertEquals("[1,null,2]", array("[1,,2]"));
		assertEquals("[\"a\",true,1.5]", array(" [ \"a\" , true ; 1.5 ] "));
		try {
			// A colon is not accepted as an array separator.
			array("[1:2]");
			fail();
		} catch (JsonException expected) {
		}
	}

	@Test
	public void objectsGiveTheirValuesAsText() throws Exception {
		JsonParser p = new JsonParser("{\"a\":\"x\\\"y\\u0041\",\"n\":-2,\"list\":[1,{\"b\":null}],\"t\":false}");
		assertEquals("x\"yA", p.getString("a"));
		assertEquals("-2", p.getString("n"));
		assertEquals("[1,{\"b\":null}]", p.getString("list"));
		assertEquals("false", p.getString("t"));
		assertEquals("\"q\\\"\\n\"", JsonParser.encode("q\"\n"));
		try {
			p.getString("missing");
			fail();
		} catch (JsonException expected) {
		}
		try {
			new JsonParser("{\"a\" 1}");
			fail();
		} catch (JsonException expected) {
		}
	}
}
