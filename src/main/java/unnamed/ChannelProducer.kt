/*
 * Runs a producer block lazily on a channel: the block is built at construction but only resumed
 * in onStart. Each of send, trySend and close calls start(), so channel use can launch the
 * producer.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted

private class ChannelProducer<E>(
    parentContext: CoroutineContext,
    channel: Channel<E>,
    block: suspend ProducerScope<E>.() -> Unit
) : AbstractChannelCoroutine<E>(parentContext, channel, false) {
    private var coroutine: Continuation<Unit> = block.createCoroutineUnintercepted(this, this)

    override fun onStart() {
        coroutine.resumeCancellable(this)
    }

    override suspend fun send(element: E) {
        start()
        return super.send(element)
    }

    override fun trySend(element: E): Any {
        start()
        return super.trySend(element)
    }

    override fun close(cause: Throwable?): Boolean {
        val closed = super.close(cause)
        // Starting after the close means the block still runs, but against a channel already
        // closed.
        start()
        return closed
    }
}
