package unnamed;

import com.google.common.util.concurrent.AbstractFuture;

/** Stand-in for the engine's settable future of a snapshot's result. */
public final class ResultCompleter extends AbstractFuture<Object> {
    @Override
    public boolean set(Object value) {
        return super.set(value);
    }

    @Override
    public boolean setException(Throwable failure) {
        return super.setException(failure);
    }
}
