package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the engine's reply of a method call, handed back to the sender as the engine's
 * envelope: [result] on success, [code, message, details] on error, null when not implemented.
 */
public final class ChannelReply implements ChannelResult {
    /**
     * Replies with plain lists, where Flutter's MethodChannel encodes envelopes into a ByteBuffer
     * through its codec.
     */
    private final ReplySink sender;

    public ChannelReply(ReplySink sender) {
        this.sender = sender;
    }

    @Override
    public void success(Object result) {
        List<Object> envelope = new ArrayList<>();
        envelope.add(result);
        sender.reply(envelope);
    }

    @Override
    public void error(String code, String message, Object details) {
        sender.reply(Arrays.asList(code, message, details));
    }

    @Override
    public void notImplemented() {
        sender.reply(null);
    }
}
