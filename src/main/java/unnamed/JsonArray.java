package unnamed;

import java.util.Vector;

/**
 * Holds JSON array values in order. A null slot marks an element that was left empty in the source
 * text.
 */
public final class JsonArray{
	
    /**
     * The vector where the JSONArray's properties are kept.
     */
    private Vector values;

    /**
     * Construct an empty JSONArray.
     */
    public JsonArray() {
	values = new Vector();
    }

    public JsonArray(JsonTokener t) throws JsonException {
	this();
	if (t.nextClean() != '[') {
	    throw t.syntaxError("A JSONArray text must start with '['");
	}
	if (t.nextClean() == ']') {
	    return;
	}
	t.back();
	for (;;) {
	    // A separator where a value is expected stores null, so "[,1]" gives two elements.
	    if (t.nextClean() == ',') {
		t.back();
		values.addElement(null);
	    } else {
		t.back();
		values.addElement(t.nextValue());
	    }
	    switch (t.nextClean()) {
	    // A ';' is accepted as a separator just like ','.
	    case ';':
	    case ',':
		// A separator directly before ']' ends the array without adding an empty element.
		if (t.nextClean() == ']') {
		    return;
		}
		t.back();
		break;
	    case ']':
		return;
	    default:
		throw t.syntaxError("Expected a ',' or ']'");
	    }
	}
    }

    /**
     * Construct a JSONArray from a source JSON text.
     * @param source     A string that begins with
     * <small><code>[</code></small>&nbsp;<font>(left bracket)</font>
     * and ends with <small><code>]</code></small>&nbsp;<font>(right bracket)</font>.
     * @throws JsonException If there is a syntax error.
     */
    public JsonArray(String source) throws JsonException {
	this(new JsonTokener(source));
    }

    /**
     * Throws both when the index is out of range and when the slot holds null.
     */
    public final String getString(int index) throws JsonException {
	Object o = index >= 0 && index < values.size()
		? values.elementAt(index)
		: null;
	if (o == null) {
	    throw new JsonException("JSONArray[" + index + "] not found.");
	}
	return o.toString();
    }

    private String join(String separator) throws JsonException {
	int len = values.size();
	StringBuffer sb = new StringBuffer();
	for (int i = 0; i < len; i += 1) {
	    if (i > 0) {
		sb.append(separator);
	    }
	    sb.append(JsonUtil.valueToString(values.elementAt(i)));
	}
	return sb.toString();
    }
    public final int length() {
	return values.size();
    }


    /**
     * Make a JSON text of this JSONArray. For compactness, no
     * unnecessary whitespace is added. If it is not possible to produce a
     * syntactically correct JSON text then null will be returned instead.
     * <p>
     * Warning: This method assumes that the data structure is acyclical.
     *
     * @return a printable, displayable, transmittable
     *  representation of the array.
     */
    public final String toString() {
	try {
	    // Returns null instead of throwing if any element cannot be turned into text.
	    return '[' + join(",") + ']';
	} catch (Exception e) {
	    return null;
	}
    }

}
