/*
 * Helpers for text selection handles: choosing the text direction at an offset, building a
 * one-text selection layout from raw handle offsets, and testing whether a selection is collapsed.
 * resolveHandleOffset is the single direction rule, and createHandle applies it to both ends of
 * the previous selection.
 */
package unnamed

fun findHandleOffset(layoutResult: TextLayout, offset: Int): TextDirection {
    return resolveHandleOffset(layoutResult, offset)
}

private fun resolveHandleOffset(layoutResult: TextLayout, offset: Int): TextDirection {
    // Uses paragraph direction only when isAtWordBoundary holds, and the direction of the run at
    // the offset otherwise.
    return if (isAtWordBoundary(layoutResult, offset)) {
        layoutResult.paragraphDirection(offset)
    } else {
        layoutResult.runDirection(offset)
    }
}

fun createHandle(
    layoutResult: TextLayout,
    rawStartHandleOffset: Int,
    rawEndHandleOffset: Int,
    rawPreviousHandleOffset: Int,
    previousSelectionRange: Long,
    isStartOfSelection: Boolean,
    isStartHandle: Boolean
): SelectionLayout {
    val previousSelection: TextSelection?
    if (isStartOfSelection) {
        previousSelection = null
    } else {
        val resolvedStart = resolveHandleOffset(layoutResult, TextRanges.start(previousSelectionRange))
        previousSelection = TextSelection(
            TextSelection.Anchor(
                resolvedStart,
                TextRanges.start(previousSelectionRange),
                1L
            ),
            TextSelection.Anchor(
                resolveHandleOffset(layoutResult, TextRanges.end(previousSelectionRange)),
                TextRanges.end(previousSelectionRange),
                1L
            ),
            TextRanges.reversed(previousSelectionRange)
        )
    }
    // Wraps a single selectable text with id 1L, matching the previous anchors' id; the raw handle
    // offsets are passed in without direction resolution.
    return SingleSelectionLayout(
        isStartHandle,
        1,
        1,
        previousSelection,
        SelectableText(
            1L,
            1,
            rawStartHandleOffset,
            rawEndHandleOffset,
            rawPreviousHandleOffset,
            layoutResult
        )
    )
}

/**
 * Returns true when there is nothing to compare (selection or layout is null), and otherwise only
 * when the selection is collapsed.
 */
fun isHandleOnLayout(selection: TextSelection?, layout: SelectionLayout?): Boolean {
    if (selection == null) {
        return true
    }
    if (layout == null) {
        return true
    }
    // Within one selectable, collapsed means equal offsets: 4..4 gives true, 4..6 gives false.
    if (selection.end.selectableId == selection.start.selectableId) {
        return selection.end.offset == selection.start.offset
    }
    // When handles are crossed the start anchor comes last, so it is the one that must sit at
    // offset 0.
    if ((if (selection.handlesCrossed) selection.start else selection.end).offset != 0) {
        return false
    }
    val firstAnchor = if (selection.handlesCrossed) selection.end else selection.start
    // The earlier anchor must sit at the very end of the first selectable's text, for example at
    // offset 10 for a 10-character text.
    if (layout.firstSelectable.textLength != firstAnchor.offset) {
        return false
    }

    // The selection only counts as collapsed when every text in between is empty
    var allTextsEmpty = true
    // Any middle selectable with non-empty input text means characters lie between the anchors.
    layout.forEachMiddle { info ->
        if (info.inputText.length > 0) {
            allTextsEmpty = false
        }
    }
    return allTextsEmpty
}


/**
 * True for empty text. Otherwise true only when neither offset-1 nor offset+1, where each exists,
 * is on the same line as offset; in one line of length 5, offset 2 gives false because offset 1
 * shares its line.
 */
private fun isAtWordBoundary(layoutResult: TextLayout, offset: Int): Boolean {
    return if (layoutResult.layoutInput.text.length == 0) {
        true
    } else {
        val line = layoutResult.lineForOffset(offset)
        if (offset != 0 && line == layoutResult.lineForOffset(offset - 1)) {
            false
        } else if (offset != layoutResult.layoutInput.text.length && line == layoutResult.lineForOffset(offset + 1)) {
            false
        } else {
            true
        }
    }
}
