/*
 * Internal shorthands that forward channel cancellation and blocking sends to existing calls.
 */
package unnamed

internal fun ConsumableChannel<*>.cancelChannel(cause: Throwable?) {
    cancelOnConsume(cause)
}

internal fun <E> ListCollector<in E>.sendValue(value: E) = offerBlocking(value)
