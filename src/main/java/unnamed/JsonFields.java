/*
 * Reads one JSON key as text without throwing; a number 5 gives "5".
 */
package unnamed;

import org.json.JSONObject;

public final class JsonFields {
    /** The value under key as text; "" when it is missing or null. */
    public static String text(JSONObject obj, String key) {
        Object value = obj.opt(key);
        return value == null || value == JSONObject.NULL ? "" : value.toString();
    }
}
