package unnamed;

/** Stand-in for the Play services API call that runs against a connected client. */
public interface BinderCall {
    void accept(Object client, Object source);
}
