/*
 * Holds one drawable resource ID as a static int field.
 */
package androidx.appcompat.resources;

public final class R$drawable {
    public static int abc_vector_test = 0x7f080191;

    /**
     * Private constructor stops instances; use the static field.
     */
    private R$drawable() {
    }
}
