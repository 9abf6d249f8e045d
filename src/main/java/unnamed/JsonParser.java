package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A JSON object.
 */
public final class JsonParser {
	/**
	 * The JSON null, as an object value.
	 */
	static final Object NULL = new Object() {
		public String toString() {
			return "null";
		}
	};
	private Hashtable values = new Hashtable();

	public JsonParser(String text) throws JsonException {
		this(new JsonReader(text));
	}

	JsonParser(JsonReader reader) throws JsonException {
		if (reader.peek() != '{') {
			throw reader.error("A JSON object must begin with '{'");
		}
		if (reader.peek() == '}') {
			return;
		}
		reader.next();
		for (;;) {
			if (reader.peek() != '"') {
				throw reader.error("Expected a key");
			}
			reader.next();
			String key = (String) reader.readValue();
			if (reader.peek() != ':') {
				throw reader.error("Expected a ':' after a key");
			}
			values.put(key, reader.readValue());
			switch (reader.peek()) {
			case ',':
				break;
			case '}':
				return;
			default:
				throw reader.error("Expected a ',' or '}'");
			}
		}
	}

	/**
	 * The value of key as text.
	 */
	public final String getString(String key) throws JsonException {
		Object value = values.get(key);
		if (value == null) {
			throw new JsonException("Key " + encode(key) + " not found");
		}
		return value.toString();
	}

	/**
	 * The JSON text of a value: strings quoted and escaped, null as null, others as their text.
	 */
	public static String encode(Object value) {
		if (!(value instanceof String)) {
			return value == null ? "null" : value.toString();
		}
		String s = (String) value;
		StringBuffer sb = new StringBuffer("\"");
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '"': sb.append("\\\""); break;
			case '\\': sb.append("\\\\"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\t': sb.append("\\t"); break;
			default:
				if (c < ' ') {
					String hex = Integer.toHexString(c);
					sb.append("\\u0000".substring(0, 6 - hex.length())).append(hex);
				} else {
					sb.append(c);
				}
			}
		}
		return sb.append('"').toString();
	}

	public final String toString() {
		StringBuffer sb = new StringBuffer("{");
		for (Enumeration keys = values.keys(); keys.hasMoreElements();) {
			Object key = keys.nextElement();
			if (sb.length() > 1) {
				sb.append(',');
			}
			sb.append(encode(key)).append(':').append(encode(values.get(key)));
		}
		return sb.append('}').toString();
	}
}
