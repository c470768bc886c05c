package unnamed;

import com.google.common.util.concurrent.AbstractFuture;

/** Stand-in for Play services' task completion source: a task that its caller completes. */
public final class TaskSource extends AbstractFuture<Object> {
    public boolean setResult(Object result) {
        // Completing twice returns false here; Play services throws instead.
        return set(result);
    }

    @Override
    public boolean setException(Throwable failure) {
        return super.setException(failure);
    }
}
