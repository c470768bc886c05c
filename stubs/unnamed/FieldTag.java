package unnamed;

/** Stand-in for the encoding library's field tag number. */
public final class FieldTag {
    public final int tag;

    public FieldTag(int tag) {
        this.tag = tag;
    }
}
