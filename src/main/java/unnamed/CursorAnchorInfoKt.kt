/*
 * Fills a reused CursorAnchorInfo.Builder for the input method from a text field's selection,
 * composing region and layout. createCursorAnchorInfo resets the builder, then sets the matrix and
 * selection range. It then adds, each on its own flag, the insertion marker, the composing text
 * with per-character bounds, editor bounds on API 33+ and line bounds on API 34+. Text offsets go
 * through offsetMapping.b before any textLayoutResult query, while the builder always gets the
 * untransformed offsets. Visibility flags come from comparing layout rectangles with
 * innerTextFieldBounds.
 */
package unnamed

import android.graphics.Matrix
import android.os.Build
import android.view.inputmethod.CursorAnchorInfo
import android.view.inputmethod.CursorAnchorInfo.Builder

private fun Builder.addCharacterBounds(
    start: Int,
    end: Int,
    offsetMapping: fg8,
    textLayoutResult: foc,
    innerTextFieldBounds: ContentRect
): Builder = apply {
    val transformedStartOffset = offsetMapping.b(start)
    val transformedEndOffset = offsetMapping.b(end)
    // The loop reads four floats per transformed position (left, top, right, bottom), so
    // transformed offsets 4 to 7 need a 12-float array.
    val bounds = FloatArray((transformedEndOffset - transformedStartOffset) * 4)

    textLayoutResult.w().a(
        TextRangeFactory.create(transformedStartOffset, transformedEndOffset),
        bounds,
        0
    )
    // Each character's rectangle is found at its own transformed offset minus the transformed
    // start, times four.
    for (offset in start until end) {
        val transformedOffset = offsetMapping.b(offset)
        val boundsIndex = (transformedOffset - transformedStartOffset) * 4
        val characterBoundsInInputText = ContentRect(
            left = bounds[boundsIndex],
            top = bounds[boundsIndex + 1],
            right = bounds[boundsIndex + 2],
            bottom = bounds[boundsIndex + 3]
        )
        // Any overlap with the inner field marks a visible part; the corner check below adds the
        // invisible flag when the rectangle is only partly inside, so a clipped character carries
        // both flags.
        var flags = if (innerTextFieldBounds.overlaps(characterBoundsInInputText)) {
            CursorAnchorInfo.FLAG_HAS_VISIBLE_REGION
        } else {
            0
        }
        if (!innerTextFieldBounds.containsPoint(
                characterBoundsInInputText.left,
                characterBoundsInInputText.top
            ) ||
            !innerTextFieldBounds.containsPoint(
                characterBoundsInInputText.right,
                characterBoundsInInputText.bottom
            )
        ) {
            flags = flags or CursorAnchorInfo.FLAG_HAS_INVISIBLE_REGION
        }
        if (textLayoutResult.c(transformedOffset) == eia.Rtl) {
            flags = flags or CursorAnchorInfo.FLAG_IS_RTL
        }
        // The builder gets the untransformed offset, even though the bounds were looked up at the
        // transformed one.
        addCharacterBounds(
            offset,
            characterBoundsInInputText.left,
            characterBoundsInInputText.top,
            characterBoundsInInputText.right,
            characterBoundsInInputText.bottom,
            flags
        )
    }
}

fun Builder.createCursorAnchorInfo(
    textFieldValue: dnc,
    offsetMapping: fg8,
    textLayoutResult: foc,
    matrix: Matrix,
    innerTextFieldBounds: ContentRect,
    decorationBoxBounds: ContentRect,
    includeInsertionMarker: Boolean,
    includeCharacterBounds: Boolean,
    includeEditorBounds: Boolean,
    includeLineBounds: Boolean
): CursorAnchorInfo {
    // Clears anything left from an earlier use of the same builder before new values are set.
    reset()
    setMatrix(matrix)
    val selectionStart = soc.l(textFieldValue.g())
    setSelectionRange(selectionStart, soc.k(textFieldValue.g()))
    if (includeInsertionMarker) {
        addInsertionMarker(
            selectionStart,
            offsetMapping,
            textLayoutResult,
            innerTextFieldBounds
        )
    }
    if (includeCharacterBounds) {
        // With no composition both ends are -1, and an empty composition has start equal to end,
        // so the check below skips both cases.
        val composingStart = textFieldValue.f()?.let { soc.l(it.r()) } ?: -1
        val composingEnd = textFieldValue.f()?.let { soc.k(it.r()) } ?: -1
        if (composingStart >= 0 && composingStart < composingEnd) {
            val composingText = textFieldValue.h().subSequence(
                composingStart,
                composingEnd
            )
            setComposingText(composingStart, composingText)
            addCharacterBounds(
                composingStart,
                composingEnd,
                offsetMapping,
                textLayoutResult,
                innerTextFieldBounds
            )
        }
    }
    // Editor bounds need API 33 and line bounds API 34; older releases skip them even when
    // requested.
    if (Build.VERSION.SDK_INT >= 33 && includeEditorBounds) {
        CursorAnchorInfoBuilders.withDecorationBounds(this, decorationBoxBounds)
    }
    if (Build.VERSION.SDK_INT >= 34 && includeLineBounds) {
        CursorAnchorInfoLineBounds.addLineBounds(this, textLayoutResult, innerTextFieldBounds)
    }
    return build()
}

// Inclusive on all edges.
private fun ContentRect.containsPoint(x: Float, y: Float): Boolean =
    x in left..right && y in top..bottom

private fun Builder.addInsertionMarker(
    offset: Int,
    offsetMapping: fg8,
    textLayoutResult: foc,
    innerTextFieldBounds: ContentRect
): Builder {
    // A negative selection start adds no insertion marker and leaves the builder unchanged.
    if (offset < 0) {
        return this
    }
    val transformedOffset = offsetMapping.b(offset)
    val cursorRect = textLayoutResult.e(transformedOffset)
    // The x position is clamped into 0 through PackedIntSize.getWidth of textLayoutResult.B(), so
    // a left of -3 becomes 0.
    val horizontalPosition = cursorRect
        .left
        .coerceIn(
            0f,
            PackedIntSize.getWidth(textLayoutResult.B()).toFloat()
        )
    val isTopVisible = innerTextFieldBounds.containsPoint(
        x = horizontalPosition,
        y = cursorRect.top
    )
    val isBottomVisible = innerTextFieldBounds.containsPoint(
        x = horizontalPosition,
        y = cursorRect.bottom
    )
    // The marker counts as visible if either end lies in the field and invisible if either end
    // does not; a half-clipped caret gets both flags.
    val isCursorHandleVisible = isTopVisible || isBottomVisible
    var flags = 0
    if (!isTopVisible || !isBottomVisible) {
        flags = flags or CursorAnchorInfo.FLAG_HAS_INVISIBLE_REGION
    }
    if (isCursorHandleVisible) {
        flags = flags or CursorAnchorInfo.FLAG_HAS_VISIBLE_REGION
    }
    if (textLayoutResult.c(transformedOffset) == eia.Rtl) {
        flags = flags or CursorAnchorInfo.FLAG_IS_RTL
    }

    // The caret's bottom is passed both as the baseline and as the bottom.
    setInsertionMarkerLocation(
        horizontalPosition,
        cursorRect.top,
        cursorRect.bottom,
        cursorRect.bottom,
        flags
    )
    return this
}
