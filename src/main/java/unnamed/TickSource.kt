package unnamed

/**
 * Exposes ticks as an eyb of Long; reset is its only command.
 */
interface TickSource {
    fun reset()
    val ticks: eyb<Long>
}
