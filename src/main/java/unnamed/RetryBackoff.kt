package unnamed

/**
 * Implementations choose how the retry count maps to a Long delay.
 */
interface RetryBackoff {
    /** Delay to wait before the [retryCount]-th retry. */
    fun nextDelay(retryCount: Int): Long
}
