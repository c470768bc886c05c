/*
 * Supplier that constructs a FaceDetector for index 6; every other index throws an
 * IllegalArgumentException whose message names the index.
 */
package unnamed;

import java.util.function.Supplier;

/** Initializer picked by index; 6 makes what face detection needs, the detector. */
public final class IndexedInitializer implements Supplier<Object> {
    public final int index;

    public IndexedInitializer(int index) {
        this.index = index;
    }

    @Override
    public Object get() {
        if (index == 6) return new FaceDetector();
        throw new IllegalArgumentException("No initializer " + index);
    }
}
