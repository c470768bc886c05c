package unnamed;

import android.content.Context;

/** Stand-in for what the engine hands a plugin when it is attached. */
public final class EngineBinding {
    public final Context applicationContext;
    public final EngineMessenger messenger;

    public EngineBinding(Context applicationContext, EngineMessenger messenger) {
        this.applicationContext = applicationContext;
        this.messenger = messenger;
    }
}
