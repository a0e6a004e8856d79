package org.nordatra.map;

/**
 * Holds the resource ID of the stroke colour for map view buttons.
 */
public final class R$color {

    public static int map_view_btn_stroke_color = 2131100332;

    private R$color() {
        //no-op
    }
}
