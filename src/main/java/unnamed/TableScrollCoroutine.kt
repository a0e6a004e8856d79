/*
 * Toggles a table between open and closed. When the first visible item is at offset zero, it
 * reports OnTableOpen and animates the list by the viewport width minus the table width, in
 * pixels. Otherwise it reports OnTableClose and scrolls back by the current offset.
 */
package unnamed

import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

internal class TableScrollCoroutine(
    private val listState: LazyListState,
    private val onEvent: (CalendarEvent) -> Unit,
    private val viewportWidth: Dp,
    private val tableWidth: Dp,
    private val density: Density,
) {
    suspend fun run() {
        when (listState.firstVisibleItemScrollOffset) {
            0 -> {
                onEvent(CalendarEvent.OnTableOpen)
                val temp = viewportWidth - tableWidth
                val targetValue = temp.dpToPx(density).toFloat()
                // The offset is zero in this branch, so value equals targetValue; for example, a
                // 300dp viewport and a 400dp table at density 2 give -200.
                val value = targetValue - listState.firstVisibleItemScrollOffset
                listState.animateScrollBy(value = value)
            }

            else -> {
                onEvent(CalendarEvent.OnTableClose)
                val targetValue = 0f
                // Scrolling by minus the offset aims the offset back at 0; for example, an offset
                // of 120 scrolls by -120.
                val value = targetValue - listState.firstVisibleItemScrollOffset
                listState.animateScrollBy(value = value)
            }
        }
    }

}

/** A width in pixels at the given density (the table's scroll is in pixels). */
private fun Dp.dpToPx(density: Density): Int = with(density) { roundToPx() }
