/*
 * Checked exception with the fixed message "Empty external id" and no state.
 */
package app.error;

public final class EmptyExternalIdException extends Exception {
    public EmptyExternalIdException() {
        super("Empty external id");
    }
}
