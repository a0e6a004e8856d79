/*
 * Wraps an IBinder as an IInterface for a fixed interface descriptor. newInterfaceParcel starts a
 * request parcel with that descriptor's token, and callers add their arguments to it. transactVoid
 * then sends the parcel, rethrows any remote exception carried in the reply, and recycles both
 * parcels.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class AppSetServiceProxy implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    protected AppSetServiceProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = "com.google.android.gms.appset.internal.IAppSetService";
    }

    protected final Parcel newInterfaceParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }

    protected final void transactVoid(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Always sends transaction code 1.
            binder.transact(1, data, reply, 0);
            // readException throws when the remote side wrote an exception into the reply, so
            // remote failures surface to the caller as exceptions.
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
