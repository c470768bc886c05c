package unnamed;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for the engine's activity binding: the activity and its permission listeners. */
public final class ActivityBindingImpl implements ActivityBinding {
    public final Activity activity;
    public final Set<PermissionResultListener> permissionListeners = new HashSet<>();

    public ActivityBindingImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void addPermissionListener(PermissionResultListener listener) {
        permissionListeners.add(listener);
    }
}
