/*
 * Robolectric tests that fix the observable behaviour of small callback, encoder, event and value
 * classes: what they return, what they throw and what they log. Several checks read Robolectric's
 * captured log through lastLog.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import io.flutter.view.AccessibilityBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class LibraryCallbacksTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final WidgetUpdater updater = WidgetUpdater.primary;

    /**
     * The message of the most recent log entry; throws if nothing has been logged yet.
     */
    private static String lastLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void widgetUpdaterServesItsLibraries() throws Exception {
        // The round trip keeps only strings: [a, 1, null, b] comes back as [a, b].
        assertEquals(List.of("a", "b"), updater.decodeListFromBase64(updater.encodeListToBase64(Arrays.asList("a", 1, null, "b"))));
        // "image" widens to a wildcard type, "dir" passes through unchanged, and an unknown kind
        // gives null.
        assertEquals("image/*", WidgetUpdater.toMimeType("image"));
        assertEquals("dir", WidgetUpdater.toMimeType("dir"));
        assertNull(WidgetUpdater.toMimeType("pdf"));

        TaskSource source = new TaskSource();
        // accept completes the task source at once with a null result.
        updater.accept(new SmsRetrieverServiceClient(new SmsRetrieverService()), source);
        assertTrue(source.isDone());
        assertNull(source.get());

        // A direct executor. provideExecutorScheduler must find it under the background-qualified
        // Executor key, and it fails with a NullPointerException when the lookup returns nothing.
        Executor background = Runnable::run;
        Map<QualifiedKey, Object> components = Map.of(new QualifiedKey(BackgroundQualifier.class, Executor.class), background);
        assertSame(background, ((ExecutorScheduler) updater.provideExecutorScheduler(components::get)).executor);
        assertThrows(NullPointerException.class, () -> updater.provideExecutorScheduler(key -> null));

        CallFailure failure = new CallFailure("checked");
        // The checked failure is thrown as it is, not wrapped.
        assertSame(failure, assertThrows(CallFailure.class, () -> updater.rethrowAsRuntime(failure)));
        updater.onModulesInstallError(new IllegalStateException("offline"));
        // An install error is reduced to a fixed log message rather than the exception's text.
        assertEquals("Failed to request modules install request", lastLog());
        // A one-slot array lets the reply lambda hand its value back; any method call replies with
        // a list holding only null.
        Object[] reply = {null};
        updater.onMethodCall(new ChannelCall("any", null), new ChannelReply(r -> reply[0] = r));
        assertEquals(Arrays.asList((Object) null), reply[0]);
        // Passing text to mapBytes fails the cast.
        assertThrows(ClassCastException.class, () -> updater.mapBytes("text"));
        assertSame(CaptureTags.empty, updater.tags());
        assertEquals(CaptureLevel.UNKNOWN, updater.defaultLevel());
        assertNull(updater.onTaskDone(new TaskOutcome()));
    }

    @Test
    public void eventsAreForwardedOnlyWhenDeclared() {
        // Events of declared types reach the sink; an undeclared one is dropped and logged with
        // the event's own text.
        PublishedEvent[] received = {null};
        PublishedEvent event = new PublishedEvent(String.class, "goal");
        FilteredEventPublisher publisher = new FilteredEventPublisher(Set.of(String.class), e -> received[0] = e);
        publisher.publish(event);
        assertSame(event, received[0]);
        received[0] = null;
        publisher.publish(new PublishedEvent(Integer.class, 4));
        assertNull(received[0]);
        assertEquals("Attempting to publish an undeclared event PublishedEvent(4).", lastLog());
    }

    @Test
    public void typeChecksRejectEveryValue() {
        // Both encoders fail on every input: a wrong value or context type gives a
        // ClassCastException, and null with a real context gives a NullPointerException.
        for (ValueEncoder encoder : new ValueEncoder[]{TypeCheckConverter.INSTANCE, TypeCheckGuard.INSTANCE}) {
            assertThrows(ClassCastException.class, () -> encoder.encode("value", new EncoderContext() { }));
            assertThrows(ClassCastException.class, () -> encoder.encode(null, "not a context"));
            assertThrows(NullPointerException.class, () -> encoder.encode(null, new EncoderContext() { }));
        }
    }

    @Test
    public void snapshotFailsOnlyForTypeZero() throws Exception {
        ResultCompleter failed = new ResultCompleter();
        // Type 0 completes the future exceptionally with the renderer message; type 2 completes it
        // with null.
        new SnapshotRunnable(0, failed).run();
        assertEquals("Failed to snapshot: OpenGLRenderer not ready.", assertThrows(ExecutionException.class, failed::get).getCause().getMessage());
        ResultCompleter done = new ResultCompleter();
        new SnapshotRunnable(2, done).run();
        assertNull(done.get());
    }

    @Test
    public void childAccessibilityEventsGoThroughTheBridge() {
        AccessibilityManager manager = app.getSystemService(AccessibilityManager.class);
        shadowOf(manager).setEnabled(true);
        AccessibilityBridgeHolder holder = new AccessibilityBridgeHolder();
        AccessibilityFrameLayout layout = new AccessibilityFrameLayout(app, holder, new EmbeddedView(app));
        View child = new View(app);
        // Without a bridge the layout refuses the child's event; once a bridge is set it accepts
        // the event, and exactly one event reaches the manager.
        assertFalse(layout.requestSendAccessibilityEvent(child, AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_CLICKED)));
        holder.bridge = new AccessibilityBridge(manager);
        assertTrue(layout.requestSendAccessibilityEvent(child, AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_CLICKED)));
        assertEquals(1, shadowOf(manager).getSentAccessibilityEvents().size());
    }

    @Test
    public void valuesKeepWhatTheyWereGiven() {
        PlaylistEntry parent = new PlaylistEntry("video", 5L, 7L, "uri", "id");
        // The short constructor fills in defaults: index -1, duration Long.MIN_VALUE + 1, an empty
        // tag and no items.
        assertEquals(-1, parent.channelIndex);
        assertEquals(Long.MIN_VALUE + 1, parent.durationMs);
        assertEquals("", parent.tag);
        assertTrue(parent.items.isEmpty());
        List<String> items = new ArrayList<>(List.of("x"));
        PlaylistEntry child = new PlaylistEntry("c", parent, "t", 1L, 2, 3L, null, "title", "url", 4L, 5L, true, items);
        // Clearing the caller's list afterwards must leave child.items unchanged, so the
        // constructor keeps its own copy.
        items.clear();
        assertEquals(List.of("x"), child.items);
        assertEquals(0, DefaultValues.defaultIndex);
    }
}
