package unnamed;

import java.util.Map;

/** Stand-in for the engine's method call: a method name and its named arguments. */
public final class ChannelCall {
    public final String method;
    /**
     * Typed as a Map here, whereas Flutter's MethodCall holds any Object.
     */
    public final Map<String, ?> arguments;

    public ChannelCall(String method, Map<String, ?> arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    public Object argument(String key) {
        return arguments == null ? null : arguments.get(key);
    }
}
