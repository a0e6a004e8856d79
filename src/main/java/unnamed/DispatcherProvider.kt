/*
 * Exposes Presets.secondary as the default coroutine dispatcher, read on every access.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher

val defaultDispatcher: CoroutineDispatcher
    get() = Presets.secondary
