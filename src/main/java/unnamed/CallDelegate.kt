/*
 * Wraps a ScopedHost, reading each member from origin on every access, except coroutineScope,
 * which returns call.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Forwards everything to [origin], but reports [call] as its own call.
 */
internal class CallDelegate(private val call: Call, private val origin: ScopedHost) : ScopedHost {

    override val repository: ChildStatusEndpoint get() = origin.repository

    override val settings: RequestSettingsEndpoint get() = origin.settings

    override val scope: FlatLocationEndpoint get() = origin.scope

    /**
     * This is the only member not forwarded, while coroutineContext below still comes from origin.
     */
    override val coroutineScope: Call get() = call

    override val uiState: MutableLocalStore get() = origin.uiState

    override val coroutineContext: CoroutineContext get() = origin.coroutineContext
}
