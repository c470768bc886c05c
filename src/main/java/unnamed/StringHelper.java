/*
 * Small text helpers.
 */
package unnamed;

public final class StringHelper {
    public static String removePrefix(String s, String prefix) {
        // "v1.2" without "v" gives "1.2"; a string that lacks the prefix comes back unchanged.
        return s.startsWith(prefix) ? s.substring(prefix.length()) : s;
    }

    /** The first n characters of s, or all of it when it is shorter. */
    public static String take(int n, String s) {
        // A negative n makes substring throw.
        return s.substring(0, Math.min(n, s.length()));
    }

    public static boolean startsWithIgnoreCase(String s, String prefix, boolean ignoreCase) {
        // False when prefix is longer than s; with ignoreCase false this is a plain startsWith.
        return s.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    public static boolean isBlank(String s) {
        return s.trim().isEmpty();
    }

    /** s without the run of ch at its end. */
    public static String trimEnd(String s, char ch) {
        int end = s.length();
        while (end > 0 && s.charAt(end - 1) == ch) end--;
        // For example, "1.500" with '0' gives "1.5", and input made only of ch gives "".
        return s.substring(0, end);
    }
}
