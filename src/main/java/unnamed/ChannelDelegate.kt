/*
 * Pairs a ByteChannel with a scope, returning that scope's coroutine context so coroutines started
 * here run in it.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal class ChannelDelegate(private val delegate: CoroutineScope, override val channel: ByteChannel) : ChannelOwner, ChannelHolder, CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = delegate.coroutineContext
}
