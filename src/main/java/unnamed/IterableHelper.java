/*
 * The list [a, b] gives 2; any iterable that is not a collection gives 10 without being walked.
 */
package unnamed;

import java.util.Collection;

public final class IterableHelper {
    /** The size of a collection; 10 for any other iterable. */
    public static int sizeOrDefault(Iterable<?> iterable) {
        return iterable instanceof Collection ? ((Collection<?>) iterable).size() : 10;
    }
}
