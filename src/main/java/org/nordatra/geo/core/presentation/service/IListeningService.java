package org.nordatra.geo.core.presentation.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import geo.common.ILocationListener;

/** ListeningService's binder (AIDL, written by hand in the form aidl generates): a client asks for the latest locations. */
public interface IListeningService extends IInterface {
    String DESCRIPTOR = "org.nordatra.geo.core.presentation.service.IListeningService";

    void observeLatestLocation(ILocationListener listener) throws RemoteException;

    abstract class Stub extends Binder implements IListeningService {
        static final int TRANSACTION_observeLatestLocation = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IListeningService asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IListeningService) return (IListeningService) local;
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code != TRANSACTION_observeLatestLocation) return super.onTransact(code, data, reply, flags);
            data.enforceInterface(DESCRIPTOR);
            observeLatestLocation(ILocationListener.Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IListeningService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void observeLatestLocation(ILocationListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_observeLatestLocation, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
