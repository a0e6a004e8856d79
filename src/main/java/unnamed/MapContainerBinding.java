/*
 * A view binding whose root view is itself the MapContainer. bind casts the given view and exposes
 * it both as the root and as the container field.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import android.view.View;

import androidx.annotation.NonNull;

import org.nordatra.map.view.MapContainer;

public final class MapContainerBinding implements ViewBinding {
    @NonNull
    private final MapContainer rootView;

    @NonNull
    public final MapContainer container;

    private MapContainerBinding(@NonNull MapContainer rootView, @NonNull MapContainer container) {
        this.rootView = rootView;
        this.container = container;
    }

    @Override
    @NonNull
    public MapContainer getRoot() {
        return rootView;
    }

    @NonNull
    public static MapContainerBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // There is no child lookup here. The root must already be a MapContainer, otherwise the
        // cast throws ClassCastException.
        MapContainer container = (MapContainer) rootView;
        return new MapContainerBinding((MapContainer) rootView, container);
    }
}
