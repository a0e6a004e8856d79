/*
 * Converts between screen Points and LatLng values through an IProjectionDelegate. Each
 * RemoteException is rethrown as the unchecked RuntimeRemoteException.
 */
package unnamed;

import android.graphics.Point;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.RuntimeRemoteException;

public final class Projection {
    private final IProjectionDelegate delegate;

    Projection(IProjectionDelegate projectionDelegate) {
        this.delegate = projectionDelegate;
    }

    @NonNull
    public LatLng fromScreenLocation(@NonNull Point screenLocation) {
        // Rejects a null point before any remote call is made.
        Preconditions2.checkNotNull(screenLocation);

        try {
            // The Point is handed to the delegate wrapped by ObjectWrapper.
            return this.delegate.fromScreenLocation(ObjectWrapper.wrap(screenLocation));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @NonNull
    public VisibleRegion getVisibleRegion() {
        try {
            return this.delegate.getVisibleRegion();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @NonNull
    public Point toScreenLocation(@NonNull LatLng location) {
        Preconditions2.checkNotNull(location);

        try {
            // The delegate returns a wrapped object. The cast assumes it holds a Point and throws
            // ClassCastException otherwise.
            return (Point) ObjectWrapper.unwrap(this.delegate.toScreenLocation(location));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
