/*
 * Holds int identifiers for onboarding string resources, including icon labels and whitelist
 * texts, as mutable static fields on a class that cannot be instantiated.
 */
package org.nordatra.support.onboarding.common;

public final class R$string {
    public static int icon_brawlstars = 0x7f14074d;
    public static int icon_tik_tok = 0x7f14074f;
    public static int icon_you_tube = 0x7f140750;
    /**
     * The whitelist entries take consecutive values from this field through the next five.
     */
    public static int onboarding_whitelist_button_text = 0x7f140af0;
    public static int onboarding_whitelist_caller_clocked = 0x7f140af1;
    public static int onboarding_whitelist_caller_title = 0x7f140af2;
    public static int onboarding_whitelist_conncection_button_text = 0x7f140af3;
    public static int onboarding_whitelist_popup_title = 0x7f140af4;
    public static int onboarding_whitelist_unknown_phone = 0x7f140af5;
    public static int time_return_from_school = 0x7f1411d3;
    public static int title_roblox = 0x7f1411e0;

    private R$string() {
    }
}
