package unnamed

/**
 * Exposes an enabled state and a flow of its changes.
 */
interface Toggleable {
    /**
     * Current value, for reads that need no subscription.
     */
    val isEnabled: Boolean

    val enabledFlow: ValueFlow<Boolean>
}
