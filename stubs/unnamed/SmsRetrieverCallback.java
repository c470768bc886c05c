package unnamed;

import android.os.Binder;
import android.os.Parcel;

/** Stand-in for Play services' SMS retriever callback: the service's answer completes the task. */
public final class SmsRetrieverCallback extends Binder {
    public static final String DESCRIPTOR = "com.google.android.gms.auth.api.phone.internal.ISmsRetrieverResult";
    public final int kind;
    public final TaskSource source;

    public SmsRetrieverCallback(int kind, TaskSource source) {
        this.kind = kind;
        this.source = source;
    }

    /** The answer: the interface token, then a status code, 0 for success. */
    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        // Every transaction code is read as the answer; Play services' callback checks the code.
        data.enforceInterface(DESCRIPTOR);
        int status = data.readInt();
        if (status == 0) source.setResult(null);
        else source.setException(new IllegalStateException("SMS retriever status " + status));
        return true;
    }
}
