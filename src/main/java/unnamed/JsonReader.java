package unnamed;

/**
 * Reads a JSON text one character at a time.
 */
final class JsonReader {
	private final String text;
	private int index;

	JsonReader(String text) {
		this.text = text;
	}

	/**
	 * Skips white space, then consumes and returns the next character; 0 at the end.
	 */
	final char peek() {
		while (index < text.length()) {
			char c = text.charAt(index++);
			if (c > ' ') {
				return c;
			}
		}
		return 0;
	}

	/**
	 * Steps back one character.
	 */
	final void next() {
		if (index > 0) {
			index--;
		}
	}

	/**
	 * Reads the next value: a String, a Long or Double, a Boolean, JsonParser.NULL, a JsonParser
	 * for an object or a JsonArray for an array.
	 */
	final Object readValue() throws JsonException {
		char c = peek();
		switch (c) {
		case '"':
			return readString();
		case '{':
			next();
			return new JsonParser(this);
		case '[':
			next();
			return new JsonArray(this);
		}
		StringBuffer sb = new StringBuffer();
		while (c > ' ' && ",:]}[{\"".indexOf(c) < 0) {
			sb.append(c);
			c = index < text.length() ? text.charAt(index++) : 0;
		}
		if (c != 0) {
			next();
		}
		String literal = sb.toString();
		if (literal.equals("true")) {
			return Boolean.TRUE;
		}
		if (literal.equals("false")) {
			return Boolean.FALSE;
		}
		if (literal.equals("null")) {
			return JsonParser.NULL;
		}
		try {
			if (literal.indexOf('.') >= 0 || literal.indexOf('e') >= 0 || literal.indexOf('E') >= 0) {
				return Double.valueOf(literal);
			}
			return Long.valueOf(literal);
		} catch (NumberFormatException e) {
			throw error("Unexpected value '" + literal + "'");
		}
	}

	private String readString() throws JsonException {
		StringBuffer sb = new StringBuffer();
		for (;;) {
			if (index >= text.length()) {
				throw error("Unterminated string");
			}
			char c = text.charAt(index++);
			if (c == '"') {
				return sb.toString();
			}
			if (c == '\\' && index < text.length()) {
				c = text.charAt(index++);
				switch (c) {
				case 'b': c = '\b'; break;
				case 'f': c = '\f'; break;
				case 'n': c = '\n'; break;
				case 'r': c = '\r'; break;
				case 't': c = '\t'; break;
				case 'u':
					try {
						c = (char) Integer.parseInt(text.substring(index, index + 4), 16);
					} catch (RuntimeException e) {
						throw error("Bad escape");
					}
					index += 4;
					break;
				}
			}
			sb.append(c);
		}
	}

	final JsonException error(String message) {
		return new JsonException(message + " at character " + index);
	}
}
