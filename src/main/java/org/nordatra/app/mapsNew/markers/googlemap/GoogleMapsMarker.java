/*
 * Wraps a single map marker so that it can be configured before or after it is placed on a
 * GoogleMap. Until addToMap creates the Marker, each setter records its value in markerOptions,
 * and from then on it updates the live marker instead. Getters read from whichever of the two is
 * current. remove() clears the marker so addToMap can add it again from the stored options.
 */
package org.nordatra.app.mapsNew.markers.googlemap;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.nordatra.app.views.map.google.GoogleMapUtils;

import ru.hnau.androidutils.utils.ContextConnector;

import timber.log.Timber;

@Deprecated
public class GoogleMapsMarker {

    /**
     * Null before addToMap and after remove(), which is what sends setters to markerOptions.
     */
    public Marker marker;
    public float ac = 0;
    MarkerOptions markerOptions = new MarkerOptions();


    public void zIndex(float zIndex) {
        if (marker != null) {
            marker.setZIndex(zIndex);
        } else {
            markerOptions.zIndex(zIndex);
        }
    }

    public void visible(boolean visibility) {
        if (marker != null) {
            marker.setVisible(visibility);
        } else {
            markerOptions.visible(visibility);
        }
    }

    public void addToMap(GoogleMap googleMap) {
        if (marker == null) {
            // The marker is created once; later calls leave it unchanged.
            marker = googleMap.addMarker(markerOptions);
        }
    }


    public void position(LatLng position) {
        if (marker != null) {
            marker.setPosition(position);
        } else {
            markerOptions.position(position);
        }
    }

    public void anchor(float x, float y) {
        if (marker != null) {
            marker.setAnchor(x, y);
        } else {
            markerOptions.anchor(x, y);
        }
    }

    /**
     * Null or recycled bitmaps are ignored, because a descriptor cannot be built from them.
     */
    public void icon(Bitmap icon) {

        if (icon == null) {
            return;
        }
        if (icon.isRecycled()) {
            return;
        }

        try {
            // Maps initialization is requested first, since BitmapDescriptorFactory needs the Maps
            // SDK initialized.
            GoogleMapUtils.INSTANCE.initializeIfNeed(ContextConnector.INSTANCE.getContext());
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(icon);
            if (marker != null) {
                marker.setIcon(bitmapDescriptor);
            } else {
                markerOptions.icon(bitmapDescriptor);
            }
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * A null descriptor is ignored, so the current icon stays.
     */
    public void icon(BitmapDescriptor bitmapDescriptor) {
        if (bitmapDescriptor == null) {
            return;
        }
        if (marker != null) {
            marker.setIcon(bitmapDescriptor);
        } else {
            markerOptions.icon(bitmapDescriptor);
        }
    }

    public void alpha(float alpha) {
        if (marker != null) {
            marker.setAlpha(alpha);
        } else {
            markerOptions.alpha(alpha);
        }
    }

    public boolean isVisible() {
        if (marker != null) {
            return marker.isVisible();
        }
        return markerOptions.isVisible();
    }

    /**
     * Before addToMap this returns the options' position, which may still be unset.
     */
    public LatLng getPosition() {
        if (marker != null) {
            return marker.getPosition();
        }
        return markerOptions.getPosition();
    }

    public void remove() {
        if (marker != null) {
            marker.remove();
            // Nulling the field lets a later addToMap create a fresh marker.
            marker = null;
        }
    }

    /**
     * Converts the marker's position to screen pixels using the map's current projection, and it
     * also works before the marker is added.
     */
    public Point getPointProjection(GoogleMap googleMap) {
        return googleMap.getProjection().toScreenLocation(getPosition());
    }
}
