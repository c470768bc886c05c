/*
 * Registers one message handler per operation on the engine's messenger, creates and tracks
 * MediaPlayer-backed players by numeric id, and tears them all down on detach. create must follow
 * onAttachedToEngine, because it reads the context stored there.
 */
package unnamed;

import android.content.Context;
import android.util.LongSparseArray;

import java.io.IOException;

/** The player API: plays sources, one PlayerHandle per id, reached through its message channels. */
public final class PlayerApiImpl implements PlayerApi, EnginePlugin {
    /** Channel of operation i: CHANNEL_PREFIX + OPERATIONS[i]; the last one looks up a key. */
    public static final String CHANNEL_PREFIX = "unnamed.PlayerApi.";
    public static final String[] OPERATIONS = {"disposeAll", "create", "createAlternative", "dispose", "setMixWithOthers", "lookupKey"};

    public static final class Options {
        /** Mix with other apps' audio instead of taking audio focus. */
        public boolean enabled;
    }

    /**
     * Maps each id to its player; ids come from nextId.
     */
    public final LongSparseArray<PlayerHandle> players = new LongSparseArray<>();
    public final Options options = new Options();
    private Context context;
    /**
     * Starts at 1 and only grows, so ids are never reused within one instance.
     */
    private long nextId = 1;

    public Long create(CreateRequest request) throws IOException {
        long id = nextId++;
        // The mix setting is read now, so changing it later affects only players created
        // afterwards. If PlayerHandle throws, no entry is stored, but nextId has already moved on.
        players.put(id, new PlayerHandle(context, request, options.enabled));
        return id;
    }

    public Long createAlternative(CreateRequest request) throws IOException {
        return create(request);
    }

    public void dispose(long id) {
        // Expects an id that create returned and that has not been disposed; the player is
        // released before its entry is dropped.
        players.get(id).dispose();
        players.remove(id);
    }

    /** The asset's path inside the app's bundled assets, under the package's folder when given. */
    public String lookupKey(String asset, String packageName) {
        // For example, asset "a.png" with package "p" gives "flutter_assets/packages/p/a.png", and
        // with a null package it gives "flutter_assets/a.png".
        return "flutter_assets/" + (packageName == null ? "" : "packages/" + packageName + "/") + asset;
    }

    @Override
    public void onAttachedToEngine(EngineBinding binding) {
        context = binding.applicationContext;
        for (int op = 0; op < OPERATIONS.length; op++) {
            // Each handler gets this API and the index of its operation in OPERATIONS.
            binding.messenger.setMessageHandler(CHANNEL_PREFIX + OPERATIONS[op], new ApiMessageHandler(this, op));
        }
    }

    @Override
    public void onDetachedFromEngine(EngineBinding binding) {
        // Passing null unregisters each channel; after that the remaining players are released and
        // the table is cleared.
        for (String operation : OPERATIONS) binding.messenger.setMessageHandler(CHANNEL_PREFIX + operation, null);
        for (int i = 0; i < players.size(); i++) players.valueAt(i).dispose();
        players.clear();
    }
}
