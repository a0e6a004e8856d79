package unnamed

import androidx.compose.foundation.ScrollState

/**
 * targetIndex.a() is truncated by toInt and used as a pixel offset.
 */
internal suspend fun ScrollToIndexCoroutine(listState: ScrollState, targetIndex: cy7) =
    listState.animateScrollTo(targetIndex.a().toInt())
