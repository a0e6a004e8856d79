/*
 * Base for client-side binder proxies. newRequestParcel starts a request stamped with the
 * interface descriptor, a subclass writes its arguments, and then it calls transactVoid or
 * transactForReply. Both of those send the request synchronously (flags 0) and rethrow any
 * exception that the remote side wrote into the reply. Both always recycle the request parcel, so
 * callers must not touch it afterwards.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderProxy implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    protected BinderProxy(IBinder binder, String str) {
        this.binder = binder;
        this.descriptor = str;
    }

    protected final Parcel newRequestParcel() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.descriptor);
        return obtain;
    }

    protected final void transactVoid(int i, Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.binder.transact(i, parcel, obtain, 0);
            // Rethrows an exception that the remote side recorded in the reply; the finally block
            // recycles both parcels either way.
            obtain.readException();
        } finally {
            parcel.recycle();
            obtain.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    /**
     * The returned reply belongs to the caller, who must recycle it; on a RuntimeException the
     * reply is recycled here before the exception is rethrown.
     */
    protected final Parcel transactForReply(int i, Parcel parcel) {
        try {
            Parcel obtain = Parcel.obtain();
            try {
                this.binder.transact(i, parcel, obtain, 0);
                obtain.readException();
            } catch (RuntimeException e) {
                obtain.recycle();
                throw e;
            } finally {
                parcel.recycle();
            }
            return obtain;
        } catch (Throwable thrown) {
            // A checked RemoteException from transact leaves this method unchecked, without
            // wrapping.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The declared return is never produced; it exists so that callers can write "throw
        // sneakyThrow(...)" and the compiler treats that path as ending.
        throw (T) thrown;
    }
}
