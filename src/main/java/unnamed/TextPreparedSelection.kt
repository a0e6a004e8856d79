/*
 * Adds page-wise cursor moves and delete-or-fallback edit commands to the shared
 * prepared-selection logic for a text field value. moveByPages takes the visible height from the
 * decoration and inner coordinates, and both page moves set the cursor from it. Each move returns
 * this so calls can be chained. copyWithSelection writes the resulting text and selection back
 * into a FieldValue.
 */
package unnamed

internal class TextPreparedSelection(
    private val currentValue: FieldValue,
    offsetMapping: OffsetMapper,
    private val layoutResultProxy: LayoutResultProxy?,
    state: SelectionState,
) : BasePreparedSelection<TextPreparedSelection>(
    currentValue.annotatedString,
    currentValue.selection,
    layoutResultProxy?.value,
    offsetMapping,
    state,
) {

    // Offset reached by moving the cursor vertically by the given number of visible pages
    private fun LayoutResultProxy.moveByPages(
        pagesAmount: Int
    ): Int {
        val innerCoords = innerCoordinates
        // With no inner or decoration coordinates the height is zero, so the target stays on the
        // cursor's current line.
        val contentRect = if (innerCoords == null) ContentRect.Zero else {
            val decorationCoords = decorationCoordinates
            decorationCoords?.let {
                val boundingBox = it.localBoundingBoxOf(innerCoords)
                boundingBox
            } ?: ContentRect.Zero
        }
        // The position math runs on transformed offsets, and the result is mapped back to original
        // offsets.
        val currentOffset = offsetMapping.originalToTransformed(currentValue.selection.end)
        val currentLine = value.getCursorRect(currentOffset)
        val newX = currentLine.left
        // Example: with the cursor top at 40 and a visible height of 300, one page down gives y
        // 340 and one page up gives y -260.
        val newY = currentLine.top + pagesAmount * contentRect.size.height
        return offsetMapping.transformedToOriginal(
            value
                .getOffsetForPosition(Offset(newX, newY))
        )
    }

    // With a collapsed selection runs [or]; otherwise deletes the selected text
    fun getSelectionHighlights(
        or: (TextPreparedSelection) -> EditCommand?
    ): List<EditCommand>? {
        // A range selection is removed by committing empty text and then collapsing the cursor at
        // the range start.
        return if (selection.collapsed) {
            or(this)?.let { listOf(it) }
        } else listOf(
            CommitTextCommand("", 0),
            SetSelectionCommand(selection.min, selection.min)
        )
    }

    fun copyWithSelection(): FieldValue {
        return currentValue.copy(
            annotatedString,
            selection
        )
    }

    fun moveToNextPage(): TextPreparedSelection {
        // Empty text or a missing layout leaves the selection unchanged.
        if (text.length > 0) {
            layoutResultProxy?.let { setCursor(it.moveByPages(1)) }
        }
        return this
    }
    fun moveToPreviousPage(): TextPreparedSelection {
        if (text.length > 0) {
            layoutResultProxy?.let { setCursor(it.moveByPages(-1)) }
        }
        return this
    }
}
