/*
 * Does nothing, so callers may call it any number of times.
 */
package unnamed;

/** Runs before the live-score channel is built; this host needs nothing set up first. */
public final class ChannelSetup {
    public static void prepare() {
    }
}
