package unnamed

/**
 * Receives time ticks and tokens of type [T].
 */
interface Ticker<in T : Any> {

    /**
     * The time is given in nanoseconds.
     */
    fun onTick(timeNanos: Long)

    fun onToken(token: T)
}
