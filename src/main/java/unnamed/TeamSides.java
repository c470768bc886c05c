/*
 * Compares sides safely with nulls: two nulls match, a single null never does.
 */
package unnamed;

import java.util.Objects;

public final class TeamSides {
    /** Whether the side is the given one; either may be null. */
    public static boolean isSide(String side, String expected) {
        return Objects.equals(side, expected);
    }
}
