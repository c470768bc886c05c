package unnamed;

/** Stand-in for a library's hook that rethrows a failed call. */
public interface FailureRethrower {
    Object rethrowAsRuntime(CallFailure failure);
}
