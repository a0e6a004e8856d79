/*
 * An abstract closeable coroutine context whose key resolves through j72.b and matches only
 * elements castable to this class.
 */
package unnamed

import java.io.Closeable
import kotlin.coroutines.AbstractCoroutineContextKey

abstract class CloseableCoroutineContext : j72(), Closeable {
    @OptIn(ExperimentalStdlibApi::class)
    companion object ContextKey : AbstractCoroutineContextKey<j72, CloseableCoroutineContext>(
        j72.b,
        { it as? CloseableCoroutineContext }
    )
}
