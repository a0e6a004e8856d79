package unnamed

interface TimeSource4 {
    /**
     * now returns directly; measure suspends, so it needs a coroutine.
     */
    fun now(): kotlin.time.a

    fun refresh()

    suspend fun measure(): kotlin.time.a
}
