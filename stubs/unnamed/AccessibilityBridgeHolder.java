package unnamed;

import io.flutter.view.AccessibilityBridge;

/** Stand-in for the engine's holder of its accessibility bridge, which may be null at any time. */
public final class AccessibilityBridgeHolder {
    public AccessibilityBridge bridge;
}
