/*
 * Names five onboarding layouts as int fields on a holder that cannot be instantiated; the values
 * rise with the alphabetical order of the names.
 */
package org.nordatra.support.onboarding.common;

public final class R$layout {
    public static int onboarding_dim = 0x7f0d02bc;
    public static int onboarding_fmk_popup = 0x7f0d02bd;
    public static int onboarding_fragment = 0x7f0d02be;
    public static int onboarding_popup = 0x7f0d02bf;
    public static int onboarding_statistics_popup = 0x7f0d02c0;

    private R$layout() {
    }
}
