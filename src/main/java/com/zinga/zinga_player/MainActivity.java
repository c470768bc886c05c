/*
 * Creates the engine and activity bindings, attaches every plugin to both, and detaches them all
 * when the activity is destroyed. In between it hands permission results to the listeners
 * collected on the activity binding. Plugins share the one messenger through the engine binding.
 */
package com.zinga.zinga_player;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityAwarePlugin;
import unnamed.ActivityBindingImpl;
import unnamed.EngineBinding;
import unnamed.EngineMessenger;
import unnamed.EnginePlugin;
import unnamed.LiveSelfieCameraPlugin;
import unnamed.PermissionResultListener;
import unnamed.PlayerApiImpl;

/** The app's start: hosts the engine, attaches the app's plugins to it and to this activity. */
public class MainActivity extends Activity {
    /**
     * Created with the activity and handed to EngineBinding in onCreate, so every plugin registers
     * its channels on this single messenger.
     */
    public final EngineMessenger messenger = new EngineMessenger();
    /**
     * An immutable list; attach and detach both walk it in this order.
     */
    public final List<EnginePlugin> plugins = List.of(new LiveSelfieCameraPlugin(), new PlayerApiImpl());
    private EngineBinding engineBinding;
    private ActivityBindingImpl activityBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engineBinding = new EngineBinding(getApplicationContext(), messenger);
        activityBinding = new ActivityBindingImpl(this);
        // For each plugin the engine attach runs before the activity attach, and only
        // ActivityAwarePlugin instances get the activity at all.
        for (EnginePlugin plugin : plugins) {
            plugin.onAttachedToEngine(engineBinding);
            if (plugin instanceof ActivityAwarePlugin) ((ActivityAwarePlugin) plugin).onAttachedToActivity(activityBinding);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Iterates over a copy so that a listener may remove itself during its callback; the first
        // listener that returns true ends the search.
        for (PermissionResultListener listener : new ArrayList<>(activityBinding.permissionListeners)) {
            if (listener.onRequestPermissionsResult(requestCode, permissions, grantResults)) return;
        }
    }

    @Override
    protected void onDestroy() {
        for (EnginePlugin plugin : plugins) {
            // Teardown mirrors onCreate for each plugin, activity detach before engine detach, and
            // all of it runs before super.onDestroy.
            if (plugin instanceof ActivityAwarePlugin) ((ActivityAwarePlugin) plugin).onDetachedFromActivity();
            plugin.onDetachedFromEngine(engineBinding);
        }
        super.onDestroy();
    }
}
