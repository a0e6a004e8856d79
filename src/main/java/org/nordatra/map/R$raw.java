package org.nordatra.map;

/**
 * Holds the resource ID of one raw resource used by the map.
 */
public final class R$raw {

    public static int google_night = 2131951654;

    private R$raw() {
        //no-op
    }
}
