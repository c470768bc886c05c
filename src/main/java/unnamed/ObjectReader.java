/*
 * Adds nothing to ObjectInputStream; its constructor reads the stream header at once, so the
 * stream must already hold data.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/** Reads the objects that ListConverter wrote. */
public final class ObjectReader extends ObjectInputStream {
    public ObjectReader(InputStream in) throws IOException {
        super(in);
    }
}
