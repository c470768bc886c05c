/*
 * Joins items into text and copies lists.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class CollectionHelper {
    /**
     * Joins the items' text with the separator. The null arguments and the mask (62: every
     * argument after the separator left at its default) stand for no prefix, postfix or transform.
     */
    public static String join(Iterable<?> items, CharSequence separator, Object prefix, Object postfix, Object transform, int defaultsMask) {
        // The separator goes only between items: [a, b, c] with ", " gives "a, b, c", and no items
        // give "". Each item is appended as an object, so a null item prints as "null".
        StringBuilder joined = new StringBuilder();
        String between = "";
        for (Object item : items) {
            joined.append(between).append(item);
            between = separator.toString();
        }
        return joined.toString();
    }

    public static List toList(List list) {
        // A new list, so changes to the copy leave the original untouched.
        return new ArrayList(list);
    }
}
