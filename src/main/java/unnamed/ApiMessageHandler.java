/*
 * Routes one channel message to a PlayerApiImpl operation, chosen by the operation index fixed at
 * construction, and answers through the reply sink. Arguments arrive as a list whose first element
 * must be non-null. A call's return value is wrapped as a result. Any Throwable inside the try is
 * caught and wrapped as an error of three strings: simple class name, toString, and a line holding
 * the cause and stack trace. Unpacking happens before the try, so a bad argument throws to the
 * caller instead of becoming an error reply.
 */
package unnamed;

import android.util.Log;
import android.util.LongSparseArray;

import java.util.List;

// Dispatches an incoming channel message to the API call selected by the operation index.
public final class ApiMessageHandler implements ChannelMessageHandler {
  /**
   * Selector: 0 disposes all players, 1 and 2 create, 3 disposes one id, 4 sets the enabled
   * option, and any other value looks up a key.
   */
  public final int operation;
  public final PlayerApi api;
  public ApiMessageHandler(PlayerApi api, int operation) {
    this.api = api;
    this.operation = operation;
  }

  @Override
  public final void onMessage(Object message, ReplySink reply) {
    List<Object> wrapped;
    switch (this.operation) {
      case 1:
        // getClass() serves as a null check: a null message throws NullPointerException here,
        // outside the try.
        message.getClass();
        Object arg0 = ((List<?>) message).get(0);
        arg0.getClass();
        CreateRequest inputArg = (CreateRequest) arg0;
        try {
          wrapped = ArrayHelper.wrapResult(((PlayerApiImpl) api).create(inputArg));
        } catch (Throwable exception) {
          wrapped = ArrayHelper.wrapError(new String[]{exception.getClass().getSimpleName(), exception.toString(), "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception)});
        }
        reply.reply(wrapped);
        break;
      case 2:
        message.getClass();
        Object arg1 = ((List<?>) message).get(0);
        arg1.getClass();
        CreateRequest inputArg1 = (CreateRequest) arg1;
        try {
          wrapped = ArrayHelper.wrapResult(((PlayerApiImpl) api).createAlternative(inputArg1));
        } catch (Throwable exception) {
          wrapped = ArrayHelper.wrapError(new String[]{exception.getClass().getSimpleName(), exception.toString(), "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception)});
        }
        reply.reply(wrapped);
        break;
      case 3:
        message.getClass();
        Object arg2 = ((List<?>) message).get(0);
        arg2.getClass();
        // Unboxes a Long, so an id sent as any other boxed type fails this cast before the try.
        long idArg = (Long) arg2;
        try {
          ((PlayerApiImpl) api).dispose(idArg);
          // dispose returns nothing, so success is sent as a wrapped null.
          wrapped = ArrayHelper.wrapResult(null);
        } catch (Throwable exception) {
          wrapped = ArrayHelper.wrapError(new String[]{exception.getClass().getSimpleName(), exception.toString(), "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception)});
        }
        reply.reply(wrapped);
        break;
      case 4:
        message.getClass();
        Object arg3 = ((List<?>) message).get(0);
        arg3.getClass();
        boolean isEnabledArg = (Boolean) arg3;
        try {
          ((PlayerApiImpl) api).options.enabled = isEnabledArg;
          wrapped = ArrayHelper.wrapResult(null);
        } catch (Throwable exception) {
          wrapped = ArrayHelper.wrapError(new String[]{exception.getClass().getSimpleName(), exception.toString(), "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception)});
        }
        reply.reply(wrapped);
        break;
      case 0:
        // Takes no argument, so the message is never read or null-checked.
        try {
          LongSparseArray players = ((PlayerApiImpl) api).players;
          // Every handle is disposed before the array is cleared, so none is dropped without being
          // released.
          for (int i = 0; i < players.size(); i++) ((PlayerHandle) players.valueAt(i)).dispose();
          players.clear();
          wrapped = ArrayHelper.wrapResult(null);
        } catch (Throwable exception) {
          wrapped = ArrayHelper.wrapError(new String[]{exception.getClass().getSimpleName(), exception.toString(), "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception)});
        }
        reply.reply(wrapped);
        break;
      // Any index besides 0 to 4, for example 5, reaches the key lookup.
      default:
        message.getClass();
        Object arg4 = ((List<?>) message).get(0);
        arg4.getClass();
        String assetArg = (String) arg4;
        // Only the first argument is null-checked; packageNameArg may be null.
        String packageNameArg = (String) ((List<?>) message).get(1);
        try {
          wrapped = ArrayHelper.wrapResult(((PlayerApiImpl) api).lookupKey(assetArg, packageNameArg));
        } catch (Throwable exception) {
          wrapped = ArrayHelper.wrapError(new String[]{exception.getClass().getSimpleName(), exception.toString(), "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception)});
        }
        reply.reply(wrapped);
    }
  }
}
