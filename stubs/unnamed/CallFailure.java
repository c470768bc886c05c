package unnamed;

/** Stand-in for a library's checked failure of a call. */
public class CallFailure extends Exception {
    public CallFailure(String message) {
        super(message);
    }
}
