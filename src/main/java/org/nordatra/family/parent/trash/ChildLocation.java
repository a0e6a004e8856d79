/*
 * Extends a coordinate with the time it arrived, the time of the last point that could be shown on
 * screen, and its source. These three are written to the key-value serializer after the parent's
 * coordinate keys.
 */
package org.nordatra.family.parent.trash;

import java.io.Serializable;

import org.nordatra.db.ISerializer;
import org.nordatra.db.Serializer;

public class ChildLocation extends LocationData implements Serializable {

    private static final long serialVersionUID = -4325016927671904203L;

    public static final ChildLocation DEFAULT = new ChildLocation(0, 0, 0, "");

    /**
     * Время прихода данной локации
     */
    public long time = 0;
    /**
     * Время прихода последней локации, которая может быть отображена на экране
     */
    public long lastNotIgnoredCoordTs = 0;
    public String source;

    public ChildLocation(double la, double lo, float a, String source) {
        super(la, lo, a);
        this.source = source;
    }

    /**
     * Keys that are missing read back as zero times and an empty source, the same values DEFAULT
     * holds.
     */
    public ChildLocation(ISerializer s) {
        super(s);
        time = s.getLong("time", 0);
        lastNotIgnoredCoordTs = s.getLong("lastNotIgnoredCoordTs", 0);
        source = s.getString("source", "");
    }

    /**
     * True unless latitude, longitude and accuracy are all exactly zero, so DEFAULT and a record
     * read with no coordinate keys both count as having no location.
     */
    public boolean hasLocation() {
        return la != 0 || lo != 0 || ac != 0;
    }

    @Override
    public void serialize(Serializer s) {
        super.serialize(s);
        s.put("time", time);
        s.put("lastNotIgnoredCoordTs", lastNotIgnoredCoordTs);
        s.put("source", source);
    }

    @Override
    public String toString() {
        return "ChildLocation{" +
                ", la=" + la +
                ", lo=" + lo +
                ", ac=" + ac +
                '}';
    }
}
