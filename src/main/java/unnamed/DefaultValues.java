package unnamed;

public abstract class DefaultValues {
    /**
     * Assigned in the static block, so reading it triggers class initialization.
     */
    public static final int defaultIndex;
    static {
        defaultIndex = 0;
        // Touching the shared instance makes sure GraphingValues is initialized first
        GraphingValues g = GraphingValues.instance;
    }
}
