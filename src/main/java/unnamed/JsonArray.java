/*
 * Holds a JSON array's elements in a Vector, either empty or read from a JsonReader, and writes
 * them back as text. The reading constructor takes values separated by ',' or ';' until ']' and
 * stores null for an empty slot before a comma. Any other separator raises the reader's error.
 * toString wraps the encoded, comma-joined elements in brackets and returns null if encoding
 * throws.
 */
package unnamed;

import java.util.Vector;

public final class JsonArray {
	private Vector elements = new Vector();

	public JsonArray() {
	}

	public JsonArray(JsonReader reader) throws JsonException {
		this();
		reader.peek();
		if(reader.peek() == ']') {
			return;
		}
		Object value;
		reader.next();
		for(;;) {
			if(reader.peek() == ',') {
				reader.next();
				elements.addElement(null);
			} else {
				reader.next();
				value = reader.readValue();
				elements.addElement(value);
			}
			switch(reader.peek()) {
			case ';': 
			case ',':
				if(reader.peek() == ']') {
					return;
				} else {
					reader.next();
					break;
				}
			case ']':
				return;
			default:
				throw reader.error("Expected a ',' or ']'");
			}
		}
	}
	
	private String join(String separator) throws JsonException {
		int size = elements.size();
		StringBuffer sb = new StringBuffer();
		Object value;
		for(int i = 0; i < size; i += 1) {
			if(i > 0) {
				sb.append(separator);
			}
			value = this.elements.elementAt(i);
			// JsonParser.encode renders each element, nulls included. The separator goes only
			// between elements, so a single element gets no comma.
			sb.append(JsonParser.encode(value));
		}
		return sb.toString();
	}

	public final String toString() {
		try {
			// With no elements, join returns an empty string and the result is "[]".
			return '[' + join(",") + ']';
		} catch (Exception e) {
			return null;
		}
	}
}
