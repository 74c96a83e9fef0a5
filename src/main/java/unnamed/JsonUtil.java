package unnamed;

/**
 * Writes JSON values as text.
 */
public final class JsonUtil {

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
            switch (c) {
            case '"':
            case '\\':
                sb.append('\\').append(c);
                break;
            case '\b':
                sb.append("\\b");
                break;
            case '\t':
                sb.append("\\t");
                break;
            case '\n':
                sb.append("\\n");
                break;
            case '\f':
                sb.append("\\f");
                break;
            case '\r':
                sb.append("\\r");
                break;
            default:
                if (c < ' ') {
                    String hex = "000" + Integer.toHexString(c);
                    sb.append("\\u").append(hex.substring(hex.length() - 4));
                } else {
                    sb.append(c);
                }
            }
        }
        return sb.append('"').toString();
    }
}
