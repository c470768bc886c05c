/*
 * The class declares no fields, so its single instance carries no state.
 */
package unnamed;

/** The shared set of graphing values, made when the class is initialised. */
public final class GraphingValues {
    public static final GraphingValues instance = new GraphingValues();
}
