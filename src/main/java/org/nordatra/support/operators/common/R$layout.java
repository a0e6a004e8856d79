/*
 * Identifies the shared failure, loading view stub and success layouts as consecutive int fields.
 */
package org.nordatra.support.operators.common;

public final class R$layout {
    public static int operators_failure_fragment = 0x7f0d02c1;
    public static int operators_loading_view_stub = 0x7f0d02c2;
    public static int operators_success_fragment = 0x7f0d02c3;

    private R$layout() {
    }
}
