package unnamed;

/** Stand-in for the engine's binding of a plugin to the host activity. */
public interface ActivityBinding {
    void addPermissionListener(PermissionResultListener listener);
}
