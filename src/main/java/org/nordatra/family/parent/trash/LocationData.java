/*
 * Holds a latitude, longitude and accuracy, and keeps two map point objects built from them, one
 * for Google Maps and one for osmdroid. Those points and the screen position are transient and are
 * not saved, so every way of creating an instance rebuilds them, Java deserialization included.
 * Changing la or lo later does not refresh the points.
 */
package org.nordatra.family.parent.trash;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import org.nordatra.db.ISerializer;
import org.nordatra.db.Serializer;
import org.osmdroid.util.GeoPoint;

public class LocationData implements Serializable {

    private static final long serialVersionUID = -8439201216346551826L;

    public static final LocationData DEFAULT = new LocationData(0, 0, 0);

    /**
     * Широта
     */
    public double la;
    /**
     * Долгота
     */
    public double lo;
    /**
     * Точность
     */
    public float ac;

    public transient GeoPoint geoPoint;

    public transient LatLng latLng;

    public transient int screenX;
    public transient int screenY;

    public LocationData(double la, double lo, float a) {
        this.la = la;
        this.lo = lo;
        ac = a;
        initLatLngAndGeoPoint();
    }

    /**
     * Accuracy is set to 0, so a point made this way matches DEFAULT's accuracy.
     */
    public LocationData(LatLng latLng) {
        this.la = latLng.latitude;
        this.lo = latLng.longitude;
        this.ac = 0;

        initLatLngAndGeoPoint();
    }

    protected LocationData(ISerializer s) {
        la = s.getDouble("la", 0);
        lo = s.getDouble("lo", 0);
        ac = s.getFloat("ac", 0);

        initLatLngAndGeoPoint();
    }

    /**
     * After defaultReadObject the transient point fields are null, and without this rebuild latLng
     * and geoPoint would stay null on deserialized objects.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();

        initLatLngAndGeoPoint();
    }

    private void initLatLngAndGeoPoint() {
        latLng = new LatLng(la, lo);
        geoPoint = new GeoPoint(la, lo);
    }

    public void serialize(Serializer s) {
        s.put("la", la);
        s.put("lo", lo);
        s.put("ac", ac);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LocationData)) return false;

        LocationData that = (LocationData) o;

        // Double.compare treats NaN as equal to itself and tells 0.0 from -0.0, which matches the
        // boxed hash codes below, so equal objects hash alike.
        return Double.compare(that.la, la) == 0
                && Double.compare(that.lo, lo) == 0
                && Float.compare(that.ac, ac) == 0;
    }

    @Override
    public int hashCode() {
        // The hash is a plain sum, so swapping latitude and longitude gives the same hash,
        // although such objects are not equal.
        return Double.valueOf(la).hashCode()
                + Double.valueOf(lo).hashCode()
                + Float.valueOf(ac).hashCode();
    }
}
