package unnamed;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;

import io.flutter.view.AccessibilityBridge;

/**
 * Frame layout that forwards the accessibility events of its children to the accessibility bridge
 * on behalf of the embedded view.
 */
public final class AccessibilityFrameLayout extends FrameLayout {
  public final View flutterView;
  public final AccessibilityBridgeHolder bridgeHolder;

  public AccessibilityFrameLayout(Context context, AccessibilityBridgeHolder bridgeHolder,
                                  EmbeddedView flutterView) {
    super(context);
    this.bridgeHolder = bridgeHolder;
    this.flutterView = flutterView;
  }

  @Override
  public boolean requestSendAccessibilityEvent(View child, AccessibilityEvent event) {
    // The bridge is read from the holder on every event, because it may be absent at any time.
    AccessibilityBridge a11y = bridgeHolder.bridge;
    if (a11y == null) {
      // Without a bridge the event is not sent.
      return false;
    }
    // The event is sent on behalf of the embedded view, with the child passed as its source.
    return a11y.externalViewRequestSendAccessibilityEvent(flutterView, child, event);
  }
}
