/*
 * Fixes UTF-8 as the charset instead of the platform default.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class TextEncoding {
    public static final Charset defaultCharset = StandardCharsets.UTF_8;
}
