/*
 * Builds the list shapes used for channel replies and wraps arrays as lists.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ArrayHelper {
    /**
     * A fixed-size view backed by the array: set writes through to it, while add and remove throw.
     */
    public static List<String> listOf(String[] items) {
        return Arrays.asList(items);
    }

    /** The reply list of a successful call: the result alone. */
    public static List<Object> wrapResult(Object result) {
        List<Object> reply = new ArrayList<>();
        reply.add(result);
        return reply;
    }

    /** The reply list of a failed call: class name, text, and cause with stack trace. */
    public static List<Object> wrapError(String[] details) {
        // Copied into a new ArrayList, so the reply can be resized and does not depend on the
        // array.
        return new ArrayList<>(Arrays.asList(details));
    }
}
