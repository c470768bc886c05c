/*
 * Supplier that builds values owned by the plugin on demand; index 2 opens the private
 * "live_selfie" preferences file.
 */
package unnamed;

import android.content.Context;

import java.util.function.Supplier;

/** Initializer of a value bound to the plugin; 2 makes the plugin's SharedPreferences. */
public final class OwnerBoundInitializer implements Supplier<Object> {
    public final int index;
    public final LiveSelfieCameraPlugin owner;

    public OwnerBoundInitializer(int index, LiveSelfieCameraPlugin owner) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public Object get() {
        // Reads owner.context at call time, so the context must be set before get; any other index
        // throws.
        if (index == 2) return owner.context.getSharedPreferences("live_selfie", Context.MODE_PRIVATE);
        throw new IllegalArgumentException("No initializer " + index);
    }
}
