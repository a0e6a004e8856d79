/*
 * Turns a single delta callback into a Compose ScrollableState. Scrolls run inside a MutatorMutex
 * at the requested priority and pass each delta to onDelta. dispatchRawDelta calls onDelta
 * directly, with no locking. isScrollInProgress reads an observable flag that stays true for the
 * span of each locked scroll block.
 */
package unnamed

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.MutatorMutex
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.coroutineScope

internal class DefaultScrollableState(val onDelta: (Float) -> Float) : ScrollableState
{
    private val scrollScope = object : ScrollScope
    {
        override fun scrollBy(pixels: Float): Float
        {
            return when
            {
                // NaN deltas report zero pixels consumed and never reach onDelta.
                pixels.isNaN() -> 0f
                else -> onDelta(pixels)
            }
        }
    }
    private val mutatorMutex = MutatorMutex()
    private val isScrolling = mutableStateOf(false)

    override suspend fun scroll(
        field: MutatePriority,
        scrollScope: suspend ScrollScope.() -> Unit
    ) = coroutineScope {
        // The qualified receiver is needed because the block parameter shadows the private
        // scrollScope. A higher-priority scroll cancels the running block.
        mutatorMutex.mutateWith(this@DefaultScrollableState.scrollScope, field)
        {
            isScrolling.value = true
            try
            {
                scrollScope()
            }
            finally
            {
                // Runs even when the block is cancelled, so the flag cannot stay stuck at true.
                isScrolling.value = false
            }
        }
    }

    override val isScrollInProgress: Boolean
        get() = isScrolling.value

    override fun dispatchRawDelta(delta: Float): Float = onDelta(delta)
}
