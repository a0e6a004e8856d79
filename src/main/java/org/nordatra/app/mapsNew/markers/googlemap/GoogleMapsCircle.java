/*
 * Wraps a map circle and an optional marker at its center. The wrapper can be configured before it
 * is attached to a GoogleMap. Until addToMap runs, each setter records its value in CircleOptions
 * or MarkerOptions; afterwards it changes the live Circle or Marker directly. The marker is only
 * ever added and updated when isGoogleMapZone is true; otherwise marker settings go into
 * markerOptions alone. remove() detaches both objects and nulls them, so a later addToMap builds
 * them again from the stored options.
 */
package org.nordatra.app.mapsNew.markers.googlemap;

import android.graphics.Bitmap;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.nordatra.app.views.map.google.GoogleMapUtils;

import ru.hnau.androidutils.utils.ContextConnector;

@Deprecated
public class GoogleMapsCircle {
    /**
     * Null until addToMap runs with isGoogleMapZone set, and null again after remove().
     */
    Marker marker;
    Circle circle;
    /**
     * Collects marker settings applied before the marker exists.
     */
    MarkerOptions markerOptions = new MarkerOptions();

    CircleOptions circleOptions = new CircleOptions();
    /**
     * Must be set before addToMap for the marker to be created at all.
     */
    public boolean isGoogleMapZone = false;

    public void addToMap(GoogleMap googleMap) {
        if (circle == null) {
            // The circle is added only once; repeated calls keep the existing one.
            circle = googleMap.addCircle(circleOptions);
        }
        if (isZoneMarkerNull()) {
            marker = googleMap.addMarker(markerOptions);
        }
    }

    public void fillColor(int color) {
        if (circle != null) {
            circle.setFillColor(color);
        } else {
            circleOptions.fillColor(color);
        }
    }

    public void strokeWidth(float width) {
        if (circle != null) {
            circle.setStrokeWidth(width);
        } else {
            circleOptions.strokeWidth(width);
        }
    }

    public void zIndex(float zIndex) {
        if (circle != null) {
            circle.setZIndex(zIndex);
        } else {
            circleOptions.zIndex(zIndex);
        }
        // False both when the marker is absent and when the flag is off, so the options are
        // updated in either case.
        if (isZoneMarkerNotNull()) {
            marker.setZIndex(zIndex);
        } else {
            markerOptions.zIndex(zIndex);
        }
    }

    public void radius(double r) {
        if (circle != null) {
            // Negative radii are clamped, so -5 becomes 0.
            circle.setRadius(Math.max(r, 0));
        } else {
            circleOptions.radius(Math.max(r, 0));
        }
    }

    /*
     * Set center of the circle
     * */
    public void center(LatLng position) {
        // Moving the center also moves the center marker, which keeps the two together.
        if (circle != null) {
            circle.setCenter(position);
        } else {
            circleOptions.center(position);
        }
        if (isZoneMarkerNotNull()) {
            marker.setPosition(position);
        } else {
            markerOptions.position(position);
        }

    }

    /**
     * Reads from the live circle once added, otherwise from the pending options.
     */
    public LatLng getCenter() {
        if (circle != null) {
            return circle.getCenter();
        } else {
            return circleOptions.getCenter();
        }
    }

    public void visible(boolean isVisible) {
        if (circle != null) {
            circle.setVisible(isVisible);
        } else {
            circleOptions.visible(isVisible);
        }
        if (isZoneMarkerNotNull()) {
            marker.setVisible(isVisible);
        } else {
            markerOptions.visible(isVisible);
        }
    }

    public double getRadius() {
        if (circle != null) {
            return circle.getRadius();
        }
        return circleOptions.getRadius();
    }

    public boolean isVisible() {
        if (circle != null) {
            return circle.isVisible();
        }
        return circleOptions.isVisible();
    }

    /**
     * After this, setters go back to updating the options until the next addToMap.
     */
    public void remove() {
        if (circle != null) {
            circle.remove();
            circle = null;
        }
        if (isZoneMarkerNotNull()) {
            marker.remove();
            marker = null;
        }
    }

    public void markerBitmapIcon(Bitmap bitmap) {
        // Maps initialization is requested before BitmapDescriptorFactory is used, since the
        // factory needs the Maps SDK initialized.
        GoogleMapUtils.INSTANCE.initializeIfNeed(ContextConnector.INSTANCE.getContext());
        if (isZoneMarkerNotNull()) {
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
            // A (0.5, 0.5) anchor centers the icon on the circle's center.
            marker.setAnchor(0.5f, 0.5f);
        } else {
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
            markerOptions.anchor(0.5f, 0.5f);
        }
    }


    private boolean isZoneMarkerNotNull() {
        return marker != null && isGoogleMapZone;
    }

    private boolean isZoneMarkerNull() {
        return marker == null && isGoogleMapZone;
    }
}
