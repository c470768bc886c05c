package unnamed;

/** Stand-in for the engine's listener of permission results; true when it took the code. */
public interface PermissionResultListener {
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
