/*
 * Closes a resource while an earlier throwable is propagating; any close failure, even an Error,
 * is attached to it as suppressed instead of replacing it.
 */
package unnamed;

import java.io.Closeable;

public final class ResourceCloser {
    /** Closes the resource after cause was thrown; a failure to close is added to cause. */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        try {
            closeable.close();
        } catch (Throwable closeFailure) {
            cause.addSuppressed(closeFailure);
        }
    }
}
