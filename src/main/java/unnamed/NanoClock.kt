package unnamed

/** A [TimeSource3] implementation based on `System.nanoTime()`. */
internal object NanoClock : TimeSource3() {
    /**
     * System.nanoTime readings only mean something as differences within one process run.
     */
    override fun getTimeMillis(): Long = System.nanoTime() / 1_000_000
}
