/*
 * Encoder that encodes nothing. A null first argument reaches throw null, which raises a
 * NullPointerException. The static block builds field descriptors tagged 1, 2 and 3 once, at class
 * load.
 */
package unnamed;

// Any non-null value is rejected with a ClassCastException.
public final class TypeCheckConverter implements ValueEncoder {
  /**
   * Shared instance; the class holds no state.
   */
  public final static TypeCheckConverter INSTANCE = new TypeCheckConverter();

  static {
    FieldDescriptors.build(FieldDescriptors.withProperty(FieldAnnotation.class,
        FieldDescriptors.withTag(FieldDescriptors.withProperty(FieldAnnotation.class,
            FieldDescriptors.withTag(FieldDescriptors.withProperty(FieldAnnotation.class, new FieldTag(1)), 2)), 3)));
  }

  @Override
  public final void encode(Object a, Object b) {
    if (a == null) {
      EncoderContext context = (EncoderContext) b;
      throw null;
    }
    throw new ClassCastException();
  }
}
