/*
 * Builds a map that keeps insertion order; a repeated key keeps its first position but takes the
 * later value.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MapFactory {
    /** A map of the pairs, in their order. */
    public static Map mapOf(ValuePair[] pairs) {
        Map map = new LinkedHashMap();
        for (ValuePair pair : pairs) map.put(pair.first, pair.second);
        return map;
    }
}
