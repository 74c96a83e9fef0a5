/*
 * Walks a JSON text with one cursor into the string: next reads a character and moves on, back
 * steps one place so the last character is read again, and nextClean skips white space. nextValue
 * picks the kind of value from the first non-blank character. A quote goes to nextString. An
 * opening bracket goes to a new JsonArray built on this same tokener, so the array and its
 * elements share the cursor. Anything else is read as a bare word up to a delimiter. Each failure
 * is a JsonException that carries the cursor position and the whole text.
 */
package unnamed;

/**
 * Reads the characters and values of a JSON text, one at a time.
 */
public class JsonTokener {

    private String source;
    /**
     * Index of the next character to read; it can move one past the end, and back brings it back.
     */
    private int index;

    public JsonTokener(String source) {
        this.source = source;
    }

    /**
     * Steps back one character, so that the last one read is read again.
     */
    public void back() {
        if (index > 0) {
            index--;
        }
    }

    /**
     * The next character, or 0 at the end.
     */
    private char next() {
        // Past the end this gives 0 and still moves index on, so each back undoes exactly one
        // call.
        char c = index < source.length() ? source.charAt(index) : 0;
        index++;
        return c;
    }

    /**
     * The next character that isn't white space, or 0 at the end.
     */
    public char nextClean() {
        for (;;) {
            char c = next();
            // Every code at or below the space character counts as white space here, control
            // characters included.
            if (c == 0 || c > ' ') {
                return c;
            }
        }
    }

    /**
     * The next value: a String, a nested JsonArray, Boolean, Long, Double, or null for null.
     */
    public Object nextValue() throws JsonException {
        char c = nextClean();
        if (c == '"') {
            return nextString();
        }
        if (c == '[') {
            // The bracket is put back so that JsonArray, which reads from this same cursor, sees
            // it as its own first character.
            back();
            return new JsonArray(this);
        }
        StringBuffer sb = new StringBuffer();
        // A bare word ends at white space, at the end (0), or at any character in this list; in
        // 12,3 it stops at the comma.
        while (c > ' ' && ",:]}/\\\"[{;=#".indexOf(c) < 0) {
            sb.append(c);
            c = next();
        }
        // The delimiter is left unread for the caller, which expects to read the comma or bracket
        // itself.
        back();
        String s = sb.toString();
        if (s.length() == 0) {
            throw syntaxError("Missing value");
        }
        if (s.equals("true")) {
            return Boolean.TRUE;
        }
        if (s.equals("false")) {
            return Boolean.FALSE;
        }
        if (s.equals("null")) {
            return null;
        }
        try {
            // A dot or an exponent makes the word a Double, as with 2.5; otherwise it is a Long,
            // as with 12. A word like x fails both and becomes a syntax error.
            if (s.indexOf('.') >= 0 || s.indexOf('e') >= 0 || s.indexOf('E') >= 0) {
                return Double.valueOf(s);
            }
            return new Long(Long.parseLong(s));
        } catch (NumberFormatException e) {
            throw syntaxError("Not a value: " + s);
        }
    }

    private String nextString() throws JsonException {
        StringBuffer sb = new StringBuffer();
        for (;;) {
            char c = next();
            if (c == 0 || c == '\n' || c == '\r') {
                throw syntaxError("Unterminated string");
            }
            if (c == '"') {
                return sb.toString();
            }
            if (c == '\\') {
                c = next();
                // The letters b, t, n, f and r map by position to the control characters; n sits
                // at index 2 and gives a newline.
                int escape = JsonUtil.ESCAPES.indexOf(c);
                if (escape >= 0) {
                    c = JsonUtil.CONTROLS.charAt(escape);
                } else if (c == 'u') {
                    // Four hex digits must follow; they are read straight from source, so index is
                    // moved past them by hand afterwards.
                    if (index + 4 > source.length()) {
                        throw syntaxError("Unterminated string");
                    }
                    try {
                        c = (char) Integer.parseInt(source.substring(index, index + 4), 16);
                    } catch (NumberFormatException e) {
                        throw syntaxError("Illegal escape");
                    }
                    index += 4;
                } else if ("\"\\/".indexOf(c) < 0) {
                    throw syntaxError("Illegal escape");
                }
            }
            sb.append(c);
        }
    }

    public JsonException syntaxError(String message) {
        // The position reported is the cursor just after the read that failed.
        return new JsonException(message + " at character " + index + " of " + source);
    }
}
