/*
 * Maps banner drawables to int identifiers. The three banner_ fields cover driving and offer-timer
 * backgrounds and a separator, and the subscription_banner_ fields pair each image with a
 * background. The banner_ group and the subscription group each form a separate run of consecutive
 * values.
 */
package org.nordatra.support.paywalls.banners;

public final class R$drawable {
    public static int banner_driving_background = 0x7f0801c8;
    public static int banner_offer_timer_time_bg = 0x7f0801c9;
    public static int banner_offer_timer_time_separator = 0x7f0801ca;
    public static int subscription_banner_app_stat = 0x7f0809cc;
    public static int subscription_banner_app_stat_bg = 0x7f0809cd;
    public static int subscription_banner_locations = 0x7f0809ce;
    public static int subscription_banner_locations_bg = 0x7f0809cf;
    public static int subscription_banner_loud_signal = 0x7f0809d0;
    public static int subscription_banner_loud_signal_bg = 0x7f0809d1;
    /**
     * The offer image pairs with offer_grab_bg rather than offer_bg, unlike the other six images,
     * which each have a matching _bg.
     */
    public static int subscription_banner_offer = 0x7f0809d2;
    public static int subscription_banner_offer_grab_bg = 0x7f0809d3;
    public static int subscription_banner_promo = 0x7f0809d4;
    public static int subscription_banner_promo_bg = 0x7f0809d5;
    public static int subscription_banner_routes = 0x7f0809d6;
    public static int subscription_banner_routes_bg = 0x7f0809d7;
    public static int subscription_banner_whitelist = 0x7f0809d8;
    public static int subscription_banner_whitelist_bg = 0x7f0809d9;

    private R$drawable() {
    }
}
