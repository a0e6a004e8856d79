/*
 * Client-side stub that turns each circle operation into one binder transaction on the wrapped
 * IBinder, under the ICircleDelegate descriptor given to the superclass. Every method takes a
 * fresh request parcel, writes its arguments with ParcelWriter or Parcel, and sends it with a
 * numeric code that selects the remote method. Getters read their value from the reply parcel and
 * recycle it before returning. Setters use transactVoid and read nothing back.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

public final class CircleProxy extends BinderProxy implements ICircleDelegate {
    CircleProxy(IBinder binder) {
        super(binder, "com.google.android.gms.maps.model.internal.ICircleDelegate");
    }

    @Override
    public final boolean isEqual(ICircleDelegate circleDelegate) {
        Parcel newRequestParcel = newRequestParcel();
        ParcelWriter.writeInterface(newRequestParcel, circleDelegate);
        // Code 17 selects the equality check, and the reply carries one boolean.
        Parcel transactForReply = transactForReply(17, newRequestParcel);
        boolean readBoolean = ParcelWriter.readBoolean(transactForReply);
        // The value is copied out before recycling, because a recycled parcel must not be read.
        transactForReply.recycle();
        return readBoolean;
    }

    @Override
    public final void setCenter(LatLng latLng) throws RemoteException {
        Parcel newRequestParcel = newRequestParcel();
        ParcelWriter.writeParcelable(newRequestParcel, latLng);
        // Codes must stay paired with the remote side: 3 sets the center, 5 sets the radius, and
        // so on, so changing one sends a different call.
        transactVoid(3, newRequestParcel);
    }

    @Override
    public final void setTag(IObjectWrapper iObjectWrapper) throws RemoteException {
        Parcel newRequestParcel = newRequestParcel();
        ParcelWriter.writeInterface(newRequestParcel, iObjectWrapper);
        transactVoid(23, newRequestParcel);
    }

    @Override
    public final void setVisible(boolean visible) throws RemoteException {
        Parcel newRequestParcel = newRequestParcel();
        ParcelWriter.writeBoolean(newRequestParcel, visible);
        transactVoid(15, newRequestParcel);
    }

    @Override
    public final double getRadius() {
        Parcel transactForReply = transactForReply(6, newRequestParcel());
        double readDouble = transactForReply.readDouble();
        transactForReply.recycle();
        return readDouble;
    }

    @Override
    public final void setFillColor(int color) throws RemoteException {
        Parcel newRequestParcel = newRequestParcel();
        newRequestParcel.writeInt(color);
        transactVoid(11, newRequestParcel);
    }

    @Override
    public final int getStrokeColor() {
        Parcel transactForReply = transactForReply(10, newRequestParcel());
        int readInt = transactForReply.readInt();
        transactForReply.recycle();
        return readInt;
    }

    @Override
    public final IObjectWrapper getTag() {
        Parcel transactForReply = transactForReply(24, newRequestParcel());
        // The reply carries a binder, which Stub.asInterface turns back into an IObjectWrapper for
        // the caller.
        IObjectWrapper asInterface = IObjectWrapper.Stub.asInterface(transactForReply.readStrongBinder());
        transactForReply.recycle();
        return asInterface;
    }

    @Override
    public final void setRadius(double radius) throws RemoteException {
        Parcel newRequestParcel = newRequestParcel();
        newRequestParcel.writeDouble(radius);
        transactVoid(5, newRequestParcel);
    }

    @Override
    public final void remove() throws RemoteException {
        // Sends an empty request with code 1 and reads no reply data.
        transactVoid(1, newRequestParcel());
    }
}
