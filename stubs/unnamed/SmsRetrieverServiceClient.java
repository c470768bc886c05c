package unnamed;

import android.os.IBinder;
import android.os.IInterface;

/** Stand-in for Play services' client of the SMS retriever service, bound to its binder. */
public final class SmsRetrieverServiceClient extends com.google.android.gms.common.internal.a {
    private final IBinder service;

    public SmsRetrieverServiceClient(IBinder service) {
        this.service = service;
    }

    @Override
    public IInterface i() {
        return new SmsRetrieverServiceProxy(service);
    }
}
