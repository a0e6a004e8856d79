/*
 * Identifies three code-input background drawables, negative, neutral and positive, as consecutive
 * int values.
 */
package org.nordatra.support.operators.common;

public final class R$drawable {
    public static int confirm_code_input_bg_negative = 0x7f0802ca;
    public static int confirm_code_input_bg_neutral = 0x7f0802cb;
    public static int confirm_code_input_bg_positive = 0x7f0802cc;

    private R$drawable() {
    }
}
