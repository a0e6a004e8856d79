/*
 * Maps onboarding drawable names to int identifiers through public static fields, so renaming a
 * field breaks its callers at compile time.
 */
package org.nordatra.support.onboarding.common;

public final class R$drawable {
    public static int onboarding_age_limit_12_ic = 0x7f0808d9;
    public static int onboarding_brawlstars_ic = 0x7f0808da;
    public static int onboarding_fade_bottom = 0x7f0808db;
    public static int onboarding_line_statistics_child_popup = 0x7f0808dc;
    public static int onboarding_progress = 0x7f0808dd;
    public static int onboarding_roblox_ru_ic = 0x7f0808de;
    public static int onboarding_tik_tok_ic = 0x7f0808e2;
    public static int onboarding_youtube_ic = 0x7f0808e3;

    /**
     * The private constructor keeps this holder from being instantiated.
     */
    private R$drawable() {
    }
}
