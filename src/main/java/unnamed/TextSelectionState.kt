/*
 * Pairs optional layout coordinates with an optional text layout result and answers selection-path
 * and visibility queries from the layout alone. Instances are immutable: copy builds a new one
 * with either part replaced, and empty holds neither.
 */
package unnamed

import androidx.compose.ui.graphics.Path
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextOverflow

internal open class TextSelectionState(
    val layoutCoordinates: LayoutCoordinates?,

    val textLayoutResult: TextLayoutResult?
) {
    open fun getSelectionBounds(
        start: Int,
        end: Int
    ): Path? {
        // Null while no layout is set; otherwise the path covering characters from start up to
        // end.
        return textLayoutResult?.getPathForRange(start, end)
    }

    open fun hasVisibleText(): Boolean {
        val layout = textLayoutResult

        // True only with a layout present, an overflow mode other than TextOverflow.c(), and
        // layout.i() returning true.
        return layout != null &&
                layout.layoutInput.overflow != TextOverflow.c() &&
                layout.i()
    }

    /**
     * Always builds a plain TextSelectionState, so calling it on a subclass drops that subclass's
     * overrides.
     */
    fun copy(
        layoutCoordinates: LayoutCoordinates? = this.layoutCoordinates,
        textLayoutResult: TextLayoutResult? = this.textLayoutResult
    ): TextSelectionState = TextSelectionState(
        layoutCoordinates,
        textLayoutResult
    )

    companion object {
        // One shared instance with no layout, for which hasVisibleText is false and
        // getSelectionBounds returns null.
        val empty = TextSelectionState(
            layoutCoordinates = null,
            textLayoutResult = null
        )
    }
}
