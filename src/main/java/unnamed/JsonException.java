package unnamed;

/**
 * A JSON text that can't be read, or a value that isn't there.
 */
public class JsonException extends Exception {

    public JsonException(String message) {
        super(message);
    }
}
