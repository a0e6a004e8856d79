/*
 * Bundles an upstream flow with its extra buffer capacity, overflow policy and coroutine context.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal class BufferedFlowConfig<out T>(
    @JvmField val upstream: Flow<T>,
    @JvmField val extraBufferCapacity: Int,
    @JvmField val onBufferOverflow: BufferOverflow,
    @JvmField val context: CoroutineContext
)
