/*
 * The array entry 2130968802 equals cc_code_length, 0x7f0400e2, and is read at index 0.
 */
package org.nordatra.support.operators.common;

public final class R$styleable {
    public static int ConfirmCodeView_cc_code_length = 0;
    public static int[] ConfirmCodeView = {2130968802};

    private R$styleable() {
    }
}
