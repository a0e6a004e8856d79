package unnamed

/**
 * A source of time.
 */
internal abstract class TimeSource3 {
    /**
     * Returns the current reading of this time source.
     */
    abstract fun getTimeMillis(): Long
}
