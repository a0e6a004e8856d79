/*
 * Gives a time in milliseconds either directly or by suspending with a wait limit, 20 seconds by
 * default.
 */
package unnamed

interface TimeMillisProvider {
    fun getTimeMills(): Long
    suspend fun getTimeMills(maxWaitingTimeMills: Long = 20_000L): Long
}
