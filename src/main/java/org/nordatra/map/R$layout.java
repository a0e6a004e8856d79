package org.nordatra.map;

/**
 * Holds layout resource IDs for the map view button and its dialog.
 */
public final class R$layout {

    public static int btn_map_view_manager = 2131558526;

    public static int dialog_map_view_manager = 2131558591;

    private R$layout() {
        //no-op
    }
}
