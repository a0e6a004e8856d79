/*
 * Five named overflow strategies; the constants carry no fields or methods.
 */
package unnamed;

public enum OverflowStrategy {
    MISSING,
    ERROR,
    BUFFER,
    DROP,
    LATEST
}
