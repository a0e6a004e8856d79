/*
 * Declares tracking with a millisecond limit and a context map, either directly or through a
 * returned en1, plus lookup by id.
 */
package unnamed

interface TimedEventSink {
    fun track(limitMs: Long, context: Map<String, Any>)
    fun trackAsync(limitMs: Long, context: Map<String, Any>): en1
    operator fun get(id: String): OfferResult?
}
