package unnamed

/**
 * Interface for objects that track whether or not they are active.
 */
interface Activatable2 {
    /**
     * Read-only here; implementations decide how and when it changes.
     */
    val isActive: Boolean
}
