/*
 * Builds scrollable state from a delta-consuming callback; the remembered variant keeps one state
 * instance across recompositions while always calling the newest callback passed in.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState

fun scrollableState(consumeScrollDelta: (Float) -> Float): ScrollableState =
    DefaultScrollableState(consumeScrollDelta)

@Composable
fun rememberScrollableState(consumeScrollDelta: (Float) -> Float): ScrollableState {
    val currentConsumeScrollDelta = rememberUpdatedState(consumeScrollDelta)
    return remember { scrollableState { currentConsumeScrollDelta.value.invoke(it) } }
}
