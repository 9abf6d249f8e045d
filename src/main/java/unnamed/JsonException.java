package unnamed;

import java.io.IOException;

/**
 * A JSON text that cannot be read, or a key that is not there.
 */
public final class JsonException extends IOException {
	public JsonException(String message) {
		super(message);
	}
}
