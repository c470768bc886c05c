/*
 * There are six entries, so any non-negative sum modulo 6 is a valid index.
 */
package unnamed;

/** Team badge colours (ARGB), picked by a name's character sum modulo 6. */
public final class TeamColors {
    public static final int[] PALETTE = {0xFF1565C0, 0xFFC62828, 0xFF2E7D32, 0xFF6A1B9A, 0xFFEF6C00, 0xFF00838F};
}
