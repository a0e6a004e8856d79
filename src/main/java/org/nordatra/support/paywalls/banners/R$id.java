/*
 * Identifies the views of an offer countdown timer: an arrow, image and title, plus a background,
 * value and separator for hours and minutes. Seconds have only a background and a value.
 */
package org.nordatra.support.paywalls.banners;

public final class R$id {
    public static int banner_offer_timer_arrow = 0x7f0a0116;
    public static int banner_offer_timer_hours_bg = 0x7f0a0117;
    public static int banner_offer_timer_hours_separator = 0x7f0a0118;
    public static int banner_offer_timer_hours_value = 0x7f0a0119;
    public static int banner_offer_timer_image = 0x7f0a011a;
    public static int banner_offer_timer_minutes_bg = 0x7f0a011b;
    public static int banner_offer_timer_minutes_separator = 0x7f0a011c;
    public static int banner_offer_timer_minutes_value = 0x7f0a011d;
    public static int banner_offer_timer_seconds_bg = 0x7f0a011e;
    public static int banner_offer_timer_seconds_value = 0x7f0a011f;
    public static int banner_offer_timer_title = 0x7f0a0120;

    private R$id() {
    }
}
