package unnamed

/**
 * Implementations supply the current event, clock and view configuration; the timeout helpers
 * default to running the block without any limit.
 */
interface PointerEventScope2 : mv2 {

    val currentEvent: eg9

    suspend fun awaitPointerEvent(pass: gg9 = gg9.Main): eg9

    fun getCurrentTimeMillis(): Long

    val viewConfiguration: lmd

    val defaultTimeoutMillis: Long
        get() = Uptime.defaultTimeoutInMillis

    /** The default implementation runs [block] directly and does not enforce [timeMillis]. */
    suspend fun <T> withTimeout(timeMillis: Long, block: suspend PointerEventScope2.() -> T): T =
        block()

    /** The default implementation runs [block] directly and does not enforce [timeMillis]. */
    suspend fun <T> withTimeoutOrNull(timeMillis: Long, block: suspend PointerEventScope2.() -> T): T? =
        block()
}
