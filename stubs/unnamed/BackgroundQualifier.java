package unnamed;

/** Stand-in for the component library's qualifier of the background executor. */
public @interface BackgroundQualifier {
}
