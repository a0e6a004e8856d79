package org.nordatra.map;

/**
 * Holds the resource ID of a shape appearance overlay style.
 */
public final class R$style {

    public static int ShapeAppearanceOverlay_App_CornerSize10Percent = 2132083353;

    private R$style() {
        //no-op
    }
}
