/*
 * Removes the wrapped back callback when the Compose effect is disposed.
 */
package unnamed

import androidx.compose.runtime.DisposableEffectResult

internal class BackCallbackDisposable(
    private val callback: BackPressedCallback
) : DisposableEffectResult {

    override fun dispose() {
        callback.remove()
    }
}
