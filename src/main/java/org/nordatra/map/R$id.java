package org.nordatra.map;

/**
 * Holds view ID constants for the map tile and map view choice containers, the divider, the icon
 * button and the titles. Layouts and code use them to find their views.
 */
public final class R$id {

    public static int cl2GisTile = 2131362354;

    public static int clAutoViewBtn = 2131362355;

    public static int clGoogleTile = 2131362356;

    public static int clMapViewBtn = 2131362357;

    public static int clOsmTile = 2131362358;

    public static int clPetalTile = 2131362359;

    public static int clSatelliteViewBtn = 2131362361;

    public static int divider = 2131362746;

    public static int ibMapIcon = 2131363223;

    public static int layoutMapTile = 2131363495;

    public static int layoutMapType = 2131363496;

    public static int textViewMapType = 2131364583;

    public static int tvMapViewBtnTitle = 2131364709;

    private R$id() {
        //no-op
    }
}
