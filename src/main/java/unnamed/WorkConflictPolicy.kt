/*
 * Enumerates four named policies for handling a work conflict.
 */
package unnamed

public enum class WorkConflictPolicy {
    REPLACE,
    KEEP,
    UPDATE,
    CANCEL_AND_REENQUEUE
}
