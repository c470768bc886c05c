/*
 * Encoder with the same behaviour as TypeCheckConverter. A null first argument hits throw null, so
 * the caller gets a NullPointerException. Its static block builds descriptors tagged 1, 2 and 3
 * once, at class load.
 */
package unnamed;

// Any non-null value is rejected with a ClassCastException.
public final class TypeCheckGuard implements ValueEncoder {
  public final static TypeCheckGuard INSTANCE = new TypeCheckGuard();

  static {
    FieldDescriptors.build(FieldDescriptors.withProperty(FieldAnnotation.class,
        FieldDescriptors.withTag(FieldDescriptors.withProperty(FieldAnnotation.class,
            FieldDescriptors.withTag(FieldDescriptors.withProperty(FieldAnnotation.class, new FieldTag(1)), 2)), 3)));
  }

  @Override
  public final void encode(Object a, Object b) {
    if (a == null) {
      EncoderContext s = (EncoderContext) b;
      throw null;
    }
    throw new ClassCastException();
  }
}
