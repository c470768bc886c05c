package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the engine's binary messenger: routes a message by channel name to the handler set
 * on that channel and hands the handler's reply back to the sender.
 */
public final class EngineMessenger {
    private final Map<String, ChannelMessageHandler> handlers = new HashMap<>();

    public void setMessageHandler(String channel, ChannelMessageHandler handler) {
        if (handler == null) handlers.remove(channel);
        else handlers.put(channel, handler);
    }

    /** Delivers the message; with no handler on the channel the sender gets null. */
    public void send(String channel, Object message, ReplySink sender) {
        ChannelMessageHandler handler = handlers.get(channel);
        if (handler == null) sender.reply(null);
        else handler.onMessage(message, sender);
    }
}
