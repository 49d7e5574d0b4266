/*
 * Checks JsonObject's parser on text: nested objects and arrays come back by key, escapes are
 * decoded in keys as well as values, braces inside strings are not counted as structure, and text
 * with a missing brace or a key without its value is reported invalid.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class JsonObjectTest {

    @Test
    public void parsesAnObjectWithNestedValues() throws Exception {
        JsonObject json = new JsonObject("{\"name\":\"Ember\",\"level\":12,\"owner\":{\"id\":7,\"online\":true},\"eggs\":[3,5,8]}");
        assertTrue(json.isValid());
        assertEquals("Ember", json.getString("name"));
        assertEquals(12, json.getInt("level"));
        JsonObject owner = (JsonObject) json.get("owner");
        assertEquals(7, owner.getInt("id"));
        assertTrue(owner.getBoolean("online"));
        // The numbers of the array come back as strings from getStringArray.
        assertArrayEquals(new String[] {"3", "5", "8"}, json.getStringArray("eggs"));
    }

    @Test
    public void readsEscapesInKeysAndValuesAndBracesInStringsAsText() throws Exception {
        // Both \" and \n are decoded, and \/ turns into a plain slash.
        JsonObject json = new JsonObject("{\"a\\\"b\":\"say \\\"hi\\\"\\n\",\"url\":\"http:\\/\\/host\\/x\"}");
        assertEquals("say \"hi\"\n", json.getString("a\"b"));
        assertEquals("http://host/x", json.getString("url"));
        // The } and { sit inside strings, so they must not end or open an object.
        json = new JsonObject("{\"note\":\"a}b\",\"o\":{\"n\":\"c{\",\"id\":7}}");
        assertTrue(json.isValid());
        assertEquals("a}b", json.getString("note"));
        assertEquals("c{", ((JsonObject) json.get("o")).getString("n"));
        assertEquals(7, ((JsonObject) json.get("o")).getInt("id"));
    }

    @Test
    public void rejectsUnbalancedTextAndMissingKeys() throws Exception {
        // One closing brace is missing.
        JsonObject json = new JsonObject("{\"name\":{\"id\":7}");
        assertFalse(json.isValid());
        assertFalse("a key without its value", new JsonObject("{\"a\":1,\"b\"}").isValid());
        try {
            // Even though "name" appears in the text, an invalid parse leaves it unfound, and
            // getInt throws with this message.
            json.getInt("name");
            fail("a key that was never parsed must not be found");
        } catch (Exception e) {
            assertEquals("Key not found: name", e.getMessage());
        }
    }
}
