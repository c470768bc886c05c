/*
 * Remembers the result of one supplier behind a lock.
 */
package unnamed;

import java.util.function.Supplier;

/** A value computed by its initializer on first use, then kept. */
public final class LazyValue {
    private Supplier<?> initializer;
    private Object value;

    public LazyValue(Supplier<?> initializer) {
        this.initializer = initializer;
    }

    /**
     * Synchronized, so concurrent first calls run the initializer once. If the initializer throws,
     * it stays set and the next call tries again; a null result is kept like any other.
     */
    public synchronized Object getValue() {
        if (initializer != null) {
            value = initializer.get();
            initializer = null;
        }
        return value;
    }
}
