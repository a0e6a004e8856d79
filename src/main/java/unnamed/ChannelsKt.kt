/*
 * Sends without suspending when the channel has room; otherwise it blocks the calling thread until
 * send finishes. A failed send, such as on a closed channel, comes back as a closed result
 * carrying the cause instead of being thrown.
 */
package unnamed

fun <E> SendChannel<E>.trySendBlocking(element: E): ChannelResult<Unit> {
    // fast path
    trySend(element).onSuccess { return ChannelResult.success(Unit) }
    // slow path
    return runBlocking {
        try {
            send(element)
            ChannelResult.success(Unit)
        } catch (cause: Throwable) {
            ChannelResult.closed(cause)
        }
    }
}
