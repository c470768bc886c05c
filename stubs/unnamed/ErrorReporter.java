package unnamed;

import android.util.Log;

/** Stand-in for the event library's error reporter: logs the event, which is then dropped. */
public final class ErrorReporter {
    public static void report(Object event, String suffix, String prefix) {
        Log.w("ErrorReporter", prefix + event + suffix);
    }
}
