package unnamed;

/** Stand-in for the encoding library's annotation of a field's tag. */
public @interface FieldAnnotation {
}
