package io.flutter.view;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

/** Stand-in for the engine's accessibility bridge: sends events through the AccessibilityManager. */
public class AccessibilityBridge {
    private final AccessibilityManager manager;

    public AccessibilityBridge(AccessibilityManager manager) {
        this.manager = manager;
    }

    /** Sends a child's event as the embedded view's; false when accessibility is off. */
    public boolean externalViewRequestSendAccessibilityEvent(View embeddedView, View eventOrigin, AccessibilityEvent event) {
        // Ignores eventOrigin, unlike Flutter's bridge, which first maps the event onto a virtual
        // node.
        if (!manager.isEnabled()) return false;
        event.setSource(embeddedView);
        manager.sendAccessibilityEvent(event);
        return true;
    }
}
