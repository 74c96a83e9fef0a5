package unnamed;

/**
 * Writes JSON values as text.
 */
public final class JsonUtil {

    // The control characters that JSON writes as a backslash and a letter, and those letters.
    static final String CONTROLS = "\b\t\n\f\r";
    static final String ESCAPES = "btnfr";

    private JsonUtil() {
    }

    /**
     * null as null, a string quoted with its escapes, anything else (numbers, booleans, a
     * JsonArray) as its own text.
     */
    public static String valueToString(Object value) {
        if (value == null) {
            return "null";
        }
        if (!(value instanceof String)) {
            return value.toString();
        }
        String s = (String) value;
        StringBuffer sb = new StringBuffer("\"");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            int control = CONTROLS.indexOf(c);
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (control >= 0) {
                sb.append('\\').append(ESCAPES.charAt(control));
            } else if (c < ' ') {
                String hex = "000" + Integer.toHexString(c);
                sb.append("\\u").append(hex.substring(hex.length() - 4));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }
}
