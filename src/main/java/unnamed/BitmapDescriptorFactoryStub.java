/*
 * Binder stub base whose asInterface turns an IBinder into the delegate interface. A null binder
 * gives null, and a same-process object that implements the interface is returned as is. Any other
 * binder is wrapped in a BitmapDescriptorFactoryProxy for remote calls.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public abstract class BitmapDescriptorFactoryStub extends BaseBinderStub implements IBitmapDescriptorFactoryDelegate {
    public static IBitmapDescriptorFactoryDelegate asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
        if (iInterface instanceof IBitmapDescriptorFactoryDelegate) {
            return (IBitmapDescriptorFactoryDelegate)iInterface;
        }
        return new BitmapDescriptorFactoryProxy(binder);
    }

    protected BitmapDescriptorFactoryStub() {
        super(null);
    }

}
