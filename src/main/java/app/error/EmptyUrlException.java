/*
 * Checked exception with the fixed message "Empty url" and no state.
 */
package app.error;

public final class EmptyUrlException extends Exception {
    public EmptyUrlException() {
        super("Empty url");
    }
}
