package unnamed;

/** Stand-in for the optional-modules library's listener of a failed install request. */
public interface InstallFailureListener {
    void onModulesInstallError(Exception exception);
}
