package unnamed;

/** Stand-in for the encoding library's field descriptor builder: properties keyed by type, with a tag. */
public final class FieldDescriptors {
    public final Class<?> type;
    public final Object property;
    public final int tag;

    private FieldDescriptors(Class<?> type, Object property, int tag) {
        this.type = type;
        this.property = property;
        this.tag = tag;
    }

    public static FieldDescriptors withProperty(Class<?> type, Object property) {
        return new FieldDescriptors(type, property, 0);
    }

    public static FieldDescriptors withTag(FieldDescriptors descriptor, int tag) {
        return new FieldDescriptors(descriptor.type, descriptor.property, tag);
    }

    /** The finished descriptor; one without a property cannot be built. */
    public static FieldDescriptors build(FieldDescriptors descriptor) {
        if (descriptor.property == null) throw new IllegalArgumentException("No property for " + descriptor.type);
        return descriptor;
    }
}
