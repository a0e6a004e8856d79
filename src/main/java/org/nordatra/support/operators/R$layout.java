/*
 * Lists layout identifiers for the operator screens, split by two name prefixes into a
 * three-screen flow and a seven-layout flow. The seven layouts cover an activity, a list item,
 * error, progress, subscription, success and web views.
 */
package org.nordatra.support.operators;

public final class R$layout {
    public static int megafon_check_phone_fragment = 0x7f0d0276;
    public static int megafon_confirm_fragment = 0x7f0d0277;
    public static int megafon_enter_phone_fragment = 0x7f0d0278;
    public static int mts_activity = 0x7f0d0299;
    public static int mts_benefits_item = 0x7f0d029a;
    public static int mts_error_connect_fragment = 0x7f0d029b;
    public static int mts_progress_fragment = 0x7f0d029c;
    public static int mts_subscription_available_fragment = 0x7f0d029d;
    public static int mts_success_connect_fragment = 0x7f0d029e;
    public static int mts_web_fragment = 0x7f0d029f;

    private R$layout() {
    }
}
