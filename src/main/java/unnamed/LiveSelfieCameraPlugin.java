/*
 * Plugin on the "live_selfie" channel that reports and requests camera permission, opens the app's
 * settings page, and queues camera frames or photo files for processing. Engine attachment sets
 * the context and channel. Activity attachment supplies the activity and registers this object for
 * permission results, and detaching undoes both. A camera request parks its result in
 * pendingResult until onRequestPermissionsResult answers it, so one request is in flight at a
 * time. Frames are built on the calling thread and handed, with the result, to a single-thread
 * executor.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LiveSelfieCameraPlugin
  implements EnginePlugin, CallHandler, ActivityAwarePlugin, PermissionResultListener {
  /**
   * One worker thread, so queued frames run one at a time in submission order. It is shut down on
   * engine detach.
   */
  public final ExecutorService executor = Executors.newSingleThreadExecutor();
  public final LazyValue faceOptionsLazy = new LazyValue(new IndexedInitializer(6));
  /**
   * Lazily created preferences, owned by this plugin, that keep the askedCamera flag.
   */
  public final LazyValue prefsLazy = new LazyValue(new OwnerBoundInitializer(2, this));

  public PluginChannel channel;
  public Context context;

  public Activity activity;
  public ActivityBinding activityBinding;

  /**
   * Non-null while a permission dialog awaits an answer.
   */
  public ChannelResult pendingResult;

  /**
   * The map always holds the face count. For a non-empty list it also holds yaw and the valid eye
   * values of the largest face, e.g. boxes 100x80 (8000) and 120x60 (7200) select the first.
   */
  public static LinkedHashMap<String, Object> facesToMap(List<DetectedFace> faces) {
    final LinkedHashMap<String, Object> output = new LinkedHashMap<>();
    output.put("faces", faces.size());
    if (faces.isEmpty()) return output;

    // The face with the largest bounding box is reported.
    final DetectedFace primaryFace = Collections.max(faces, (a, b) -> Integer.compare(
            a.boundingBox.width() * a.boundingBox.height(),
            b.boundingBox.width() * b.boundingBox.height()));

    output.put("yaw", (double) primaryFace.yaw);
    // An eye value is added only when its probability lies in [0, 1].
    final Float leftEyeOpen = primaryFace.leftEyeOpenProbability < 0f || primaryFace.leftEyeOpenProbability > 1f ? null : primaryFace.leftEyeOpenProbability;
    if (leftEyeOpen != null)
      output.put("leftEyeOpen", (double) leftEyeOpen.floatValue());

    final Float rightEyeOpen = primaryFace.rightEyeOpenProbability < 0f || primaryFace.rightEyeOpenProbability > 1f ? null : primaryFace.rightEyeOpenProbability;
    if (rightEyeOpen != null)
      output.put("rightEyeOpen", (double) rightEyeOpen.floatValue());

    return output;
  }

  /**
   * With no activity, or before any request was made, the result is "denied". "blocked" needs the
   * askedCamera flag set and the system reporting that no rationale should be shown.
   */
  public String getCameraPermissionStatus() {
    if (context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) return "granted";
    if (activity == null || !((SharedPreferences) prefsLazy.getValue()).getBoolean("askedCamera", false) || activity.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
      return "denied";
    } else {
      return "blocked";
    }
  }

  @Override
  public final void onMethodCall(ChannelCall call, ChannelResult result) {
    switch (call.method) {
      case "requestCamera" -> {
        final var act = activity;
        final var status = getCameraPermissionStatus();
        // The dialog is shown only when permission is missing and an activity is attached.
        // Otherwise the current status is returned at once.
        if (!status.equals("granted") && act != null) {
          // A second request while one is pending is answered "denied" immediately, and the stored
          // result is left in place.
          if (pendingResult != null) {
            result.success("denied");
            return;
          }
          ((SharedPreferences) prefsLazy.getValue()).edit().putBoolean("askedCamera", true).apply();

          pendingResult = result;

          // 7401 must match the check in onRequestPermissionsResult.
          act.requestPermissions(new String[]{Manifest.permission.CAMERA}, 7401);
        } else {
          result.success(status);
        }
      }
      case "cameraPermission" -> result.success(getCameraPermissionStatus());
      case "openSettings" -> {
        final Intent intent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)
        ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        boolean opened = true;
        // If startActivity throws, the caller gets false instead of an error.
        try {
          context.startActivity(intent);
        } catch (Exception ex) {
          opened = false;
        }
        result.success(opened);
      }
      default -> {
        final InputFrame frame;
        try {
          if (call.method.equals("readFrame")) {
            final byte[] bytes = (byte[]) call.argument("bytes");
            final int width = ((Number) call.argument("width")).intValue();
            final int height = ((Number) call.argument("height")).intValue();
            final Integer rotationArg = (Integer) call.argument("rotation");
            final int rotation = rotationArg != null ? rotationArg : 270;
            final long elapsedRealtime = SystemClock.elapsedRealtime();
            frame = new InputFrame(width, height, ByteBuffer.wrap(bytes), rotation);
            InputFrame.recordCreation(ImageFormat.NV21, 2, elapsedRealtime, height, width, bytes.length, rotation);
          } else if (call.method.equals("readPhoto")) {
            frame = InputFrame.fromFileUri(context, Uri.fromFile(new File((String) call.argument("path"))));
          } else {
            result.notImplemented();
            return;
          }
        } catch (Exception ex) {
          // Any failure while reading arguments, such as a missing width key or a wrong type,
          // becomes bad_args, and nothing is queued.
          result.error("bad_args", ex.getMessage(), null);
          return;
        }

        // The result goes with the queued task, so this method returns without answering it.
        executor.execute(new IndexedTask(this, frame, result, 21));
      }
    }
  }

  @Override
  public final void onAttachedToEngine(EngineBinding flutterPluginBinding) {
    context = flutterPluginBinding.applicationContext;
    this.channel = new PluginChannel(flutterPluginBinding.messenger, "live_selfie", 1);
    channel.setCallHandler(this);
  }

  @Override
  public final void onAttachedToActivity(ActivityBinding activityPluginBinding) {
    // Assumes the binding is an ActivityBindingImpl and fails with a cast exception otherwise.
    final ActivityBindingImpl binding = (ActivityBindingImpl) activityPluginBinding;
    activity = binding.activity;
    this.activityBinding = activityPluginBinding;
    binding.addPermissionListener(this);
  }

  @Override
  public final void onDetachedFromEngine(EngineBinding binding) {
    channel.setCallHandler(null);
    executor.shutdown();
  }

  @Override
  public final void onDetachedFromActivity() {
    if (activityBinding != null) {
      ((ActivityBindingImpl) activityBinding).permissionListeners.remove(this);
    }
    activityBinding = null;
    activity = null;
  }

  @Override
  public final void onReattachedToActivityForConfigChanges(ActivityBinding activityPluginBinding) {
    // Reattaching repeats the full attach, re-registering the permission listener.
    onAttachedToActivity(activityPluginBinding);
  }

  @Override
  public final void onDetachedFromActivityForConfigChanges() {
    onDetachedFromActivity();
  }

  @Override
  public final boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Returns false for other request codes so they are left unclaimed.
    if (requestCode != 7401) return false;
    var res = pendingResult;
    // With no pending call, the result is still claimed but nothing is answered.
    if (res == null) return true;
    // Cleared before answering so a new request can start.
    pendingResult = null;

    // An empty grant array falls back to the current status.
    Integer grantResult = grantResults.length != 0 ? grantResults[0] : null;
    // A denial re-reads the status, so it may come back as "blocked".
    res.success(grantResult != null && grantResult == PackageManager.PERMISSION_GRANTED ? "granted" : getCameraPermissionStatus());
    return true;
  }
}
