package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** Stand-in for Play services' SMS retriever service: call 1 starts the retriever and answers success. */
public final class SmsRetrieverService extends Binder {
    public static final String DESCRIPTOR = "com.google.android.gms.auth.api.phone.internal.ISmsRetrieverApiService";

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) return super.onTransact(code, data, reply, flags);
        data.enforceInterface(DESCRIPTOR);
        IBinder callback = data.readStrongBinder();
        // Success is reported at once, and no SMS broadcast ever follows, unlike Play services'
        // retriever.
        Parcel answer = Parcel.obtain();
        answer.writeInterfaceToken(SmsRetrieverCallback.DESCRIPTOR);
        answer.writeInt(0);
        callback.transact(1, answer, null, FLAG_ONEWAY);
        answer.recycle();
        reply.writeNoException();
        return true;
    }
}
