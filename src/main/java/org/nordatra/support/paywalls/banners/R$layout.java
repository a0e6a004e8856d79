/*
 * Holds the single layout identifier for the offer timer banner view.
 */
package org.nordatra.support.paywalls.banners;

public final class R$layout {
    public static int banner_offer_timer_view = 0x7f0d0074;

    private R$layout() {
    }
}
