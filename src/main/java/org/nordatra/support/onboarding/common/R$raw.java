/*
 * Identifies the raw onboarding resources for pages 1, 3, 4 and 5 as int fields whose values are
 * consecutive.
 */
package org.nordatra.support.onboarding.common;

public final class R$raw {
    public static int onboarding_page_1 = 0x7f130038;
    public static int onboarding_page_3 = 0x7f130039;
    public static int onboarding_page_4 = 0x7f13003a;
    public static int onboarding_page_5 = 0x7f13003b;

    private R$raw() {
    }
}
