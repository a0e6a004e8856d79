/*
 * Holds the int identifier of the attribute that sets the confirm-code length.
 */
package org.nordatra.support.operators.common;

public final class R$attr {
    public static int cc_code_length = 0x7f0400e2;

    private R$attr() {
    }
}
