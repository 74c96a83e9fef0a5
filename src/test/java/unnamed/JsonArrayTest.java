/*
 * Reads arrays through JsonArray's string constructor. The tests check getString, the text written
 * back, loose separators, empty slots, escapes, and the messages of lookup and syntax errors.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class JsonArrayTest {

    @Test
    public void readsAnArrayAndWritesItBack() throws Exception {
        JsonArray array = new JsonArray(" [ \"beaver\", 12, 2.5, true, null ] ");
        assertEquals(5, array.length());
        assertEquals("beaver", array.getString(0));
        // getString gives numbers and booleans as their text, so 12, read as a Long, comes back as
        // "12".
        assertEquals("12", array.getString(1));
        assertEquals("2.5", array.getString(2));
        assertEquals("true", array.getString(3));
        assertEquals("[\"beaver\",12,2.5,true,null]", array.toString());
    }

    @Test
    public void emptySlotsAndSeparators() throws Exception {
        // An empty slot reads as null, a trailing comma adds nothing, and a semicolon separates
        // just as a comma does.
        assertEquals("[null,1]", new JsonArray("[,1]").toString());
        assertEquals("[1,2]", new JsonArray("[1,2,]").toString());
        assertEquals("[1,2]", new JsonArray("[1;2]").toString());
        assertEquals(0, new JsonArray("[]").length());
    }

    @Test
    public void nestedArraysAndEscapedStrings() throws Exception {
        JsonArray array = new JsonArray("[[1,[\"a\"]],\"q\\\"b\\\\s\\/t\\tn\\nu\\u0041\"]");
        // A nested array element comes back as its JSON text.
        assertEquals("[1,[\"a\"]]", array.getString(0));
        assertEquals("q\"b\\s/t\tn\nuA", array.getString(1));
        assertEquals("[[1,[\"a\"]],\"q\\\"b\\\\s/t\\tn\\nuA\"]", array.toString());
    }

    @Test
    public void missingElementsThrow() throws Exception {
        JsonArray array = new JsonArray("[,1]");
        // Index -1, the null slot at 0 and index 2 past the end all fail with the same not-found
        // message.
        for (int index : new int[] { -1, 0, 2 }) {
            try {
                array.getString(index);
                fail("element " + index);
            } catch (JsonException e) {
                assertEquals("JSONArray[" + index + "] not found.", e.getMessage());
            }
        }
    }

    @Test
    public void syntaxErrorsSayWhereTheyStopped() {
        String[][] cases = { { "{1}", "must start with '['" }, { "[1 2]", "Expected a ',' or ']'" },
                { "[1", "Expected a ',' or ']'" }, { "[\"open]", "Unterminated string" }, { "[x]", "Not a value" } };
        for (String[] each : cases) {
            try {
                new JsonArray(each[0]);
                fail(each[0]);
            } catch (JsonException e) {
                assertTrue(e.getMessage(), e.getMessage().contains(each[1]) && e.getMessage().contains(" at character "));
            }
        }
    }
}
