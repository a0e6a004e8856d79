/*
 * Makes a host a CoroutineScope by forwarding coroutineContext to its coroutineScope member, so
 * coroutines launched on it use that context.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

interface ScopedHost : HostBase, CoroutineScope {
    val uiState: UiState

    val repository: r20

    val coroutineScope: RequestResult

    val settings: pdd

    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext
}
