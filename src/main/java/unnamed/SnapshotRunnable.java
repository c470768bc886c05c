/*
 * Completes a snapshot callback: type 0 fails it with a renderer-not-ready exception, and any
 * other type completes it successfully with null.
 */
package unnamed;

public final class SnapshotRunnable implements Runnable {
    public final int type;
    public final ResultCompleter callback;

    public SnapshotRunnable(int type, ResultCompleter callback) {
        this.type = type;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                this.callback.setException(new Exception("Failed to snapshot: OpenGLRenderer not ready."));
                break;
            default:
                this.callback.set(null);
                break;
        }
    }
}
