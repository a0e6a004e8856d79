// Stand-in for the string helpers of the vendor's common library (com.enaza.common, which no registry serves):
// only the member the app calls.
package com.enaza.common.utils;

public final class StringUtils {

    private StringUtils() {
    }

    /** The parts joined by the separator, e.g. implode(",", "a", "b") is "a,b". */
    public static String implode(String separator, String... parts) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) out.append(separator);
            out.append(parts[i]);
        }
        return out.toString();
    }
}
