/*
 * Holds one mutable int identifier for a color resource; the class cannot be instantiated.
 */
package org.nordatra.support.onboarding.common;

public final class R$color {
    public static int onboarding_whitelist_caller_item = 0x7f060390;

    private R$color() {
    }
}
