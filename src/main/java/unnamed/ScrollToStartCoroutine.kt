/*
 * Animates the scroll state back to offset zero, its start.
 */
package unnamed

import androidx.compose.foundation.ScrollState

internal suspend fun ScrollToStartCoroutine(listState: ScrollState) = listState.animateScrollTo(0)
