/*
 * Animates the scroll to the state's float value truncated to Int, so 240.7 becomes 240.
 */
package unnamed

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.FloatState

internal suspend fun ScrollToIndexCoroutine(listState: ScrollState, targetIndex: FloatState) =
    listState.animateScrollTo(targetIndex.floatValue.toInt())
