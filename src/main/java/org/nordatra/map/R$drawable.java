package org.nordatra.map;

/**
 * Holds drawable resource IDs for the map tile icons and the map view icons. Each value is a fixed
 * integer looked up at runtime.
 */
public final class R$drawable {

    public static int ic_2gis_tile = 2131232187;

    public static int ic_auto_view = 2131232222;

    public static int ic_google_tile = 2131232393;

    public static int ic_map_view = 2131232440;

    public static int ic_osm_tile = 2131232490;

    public static int ic_petal_tile = 2131232495;

    public static int ic_satellite_view = 2131232542;

    private R$drawable() {
        //no-op
    }
}
