/*
 * Maps drawable names for the operator screens to int identifiers, held as public static fields on
 * a holder that cannot be instantiated.
 */
package org.nordatra.support.operators;

public final class R$drawable {
    public static int megafon_check_phone_bg = 0x7f080861;
    public static int megafon_full_logo = 0x7f080862;
    public static int megafon_logo = 0x7f080863;
    public static int mts_close_award_ic = 0x7f080894;
    public static int mts_violet_toggle = 0x7f08089c;

    private R$drawable() {
    }
}
