/*
 * Holds four int identifiers, 2132213765 and 2132213767 to 2132213769, in a final class that
 * cannot be instantiated.
 */
package org.nordatra.app;

public final class R$xml {
    public static int locales_config = 2132213765;
    public static int network_security_config = 2132213767;
    public static int provider_paths = 2132213768;
    public static int remote_config_defaults = 2132213769;

    private R$xml() {
    }
}
