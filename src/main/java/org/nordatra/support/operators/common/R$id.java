/*
 * Gives int view identifiers for the shared failure and success screens, whose fields mirror each
 * other: a connect button, graphic block, space and title. Close and try-again appear only on
 * failure.
 */
package org.nordatra.support.operators.common;

public final class R$id {
    public static int failure_close = 0x7f0a0480;
    public static int failure_connect_button = 0x7f0a0481;
    public static int failure_graphic_block = 0x7f0a0482;
    public static int failure_space = 0x7f0a0483;
    public static int failure_title = 0x7f0a0484;
    public static int failure_try_again_button = 0x7f0a0485;
    public static int success_connect_button = 0x7f0a0a6f;
    public static int success_graphic_block = 0x7f0a0a70;
    public static int success_space = 0x7f0a0a72;
    public static int success_title = 0x7f0a0a73;

    private R$id() {
    }
}
