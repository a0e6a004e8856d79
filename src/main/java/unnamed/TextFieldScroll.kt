/*
 * Builds the two modifiers that make a text field scroll. One clips the content and adds a
 * vertical or horizontal layout modifier, chosen by the scroll state's orientation. The other
 * turns gestures into offset changes that stay within the range zero to maxOffset. Both read and
 * write the same scroll state, so its offset and maxOffset link layout and gestures.
 */
package unnamed

import androidx.compose.foundation.gestures.scrollable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/**
 * Computes the cursor's rectangle and mirrors it horizontally for right-to-left layout; with no
 * layout result it starts from ContentRect.Zero.
 */
private fun Density.getCursorRect(
    cursorOffset: Int,
    value: TransformedText,
    textLayoutResult: TextLayoutResult?,
    isRtl: Boolean,
    textFieldWidth: Int
): ContentRect {
    // The original cursor offset is mapped through the visual transformation before the layout is
    // asked for its rectangle.
    val rtlFixedRect = textLayoutResult?.getCursorRect(value.offsetMapping.originalToTransformed(cursorOffset))
        ?: ContentRect.Zero
    val cursorWidth = DefaultCursorThickness.roundToPx()
    return rtlFixedRect.copy(
        right = if (isRtl) {
            // Example: with width 100, left 20 and cursor width 2 in RTL, the result has left 78
            // and right 80.
            textFieldWidth - rtlFixedRect.left
        } else {
            rtlFixedRect.left + cursorWidth
        },
        left = if (isRtl) {
            textFieldWidth - rtlFixedRect.left - cursorWidth
        } else {
            rtlFixedRect.left
        }
    )
}

fun Modifier.textFieldScrollerModifier(
    scrollerPosition: TextFieldScrollState,
    textFieldValue: TextFieldValue,
    visualTransformation: VisualTransformation,
    textLayoutResultProvider: () -> TextLayoutResultProxy?
): Modifier {

    val orientation = scrollerPosition.orientation

    // Offset to follow is computed against the previously stored selection,
    // then the current selection is stored for the next pass
    val oldSelection = scrollerPosition.compareSelection(textFieldValue.selection)
    scrollerPosition.setSelection(textFieldValue.selection)

    // The layout modifiers receive the transformed text, so their offsets match what is drawn
    // rather than the raw value.
    val transformedText = transformText(visualTransformation, textFieldValue.text)

    return clipToBounds().then(
        when (orientation) {
            Orientation.Vertical -> VerticalScrollLayoutModifier(
                scrollerPosition,
                oldSelection,
                transformedText,
                textLayoutResultProvider
            )

            Orientation.Horizontal -> HorizontalScrollLayoutModifier(
                scrollerPosition,
                oldSelection,
                transformedText,
                textLayoutResultProvider
            )
        }
    )
}

fun Modifier.textFieldScrollable(
    scrollerPosition: TextFieldScrollState,
    interactionSource: MutableInteractionSource?,
    enabled: Boolean
) = composed(
    inspectorInfo = debugInspectorInfo {
        name = "textFieldScrollable"
        properties["scrollerPosition"] = scrollerPosition
        properties["interactionSource"] = interactionSource
        properties["enabled"] = enabled
    }
) {
    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    // Vertical scrolling always reverses direction; horizontal scrolling reverses only in
    // left-to-right layout.
    val reverseDirection = scrollerPosition.orientation == Orientation.Vertical || !isRtl

    val onScrollDelta = remember<Float.() -> Float>(scrollerPosition) {
        {
            // Clamp the new offset to [0, maxOffset] and return the part of the delta that was consumed
            val new = scrollerPosition.offset.plus(this)
            // Example: with offset 40, maxOffset 50 and delta 20, new is 60, so 10 is consumed and
            // offset becomes 50.
            val consumed = when {
                new > scrollerPosition.maxOffset -> scrollerPosition.maxOffset - scrollerPosition.offset
                new < 0f -> -scrollerPosition.offset
                else -> this
            }
            scrollerPosition.offset = scrollerPosition.offset.plus(consumed)
            consumed
        }
    }

    val controller = rememberScrollableState(onScrollDelta)
    // The wrapper is rebuilt only when the controller or scroll state change, which keeps its
    // derived states across recompositions.
    val wrapper = remember(controller, scrollerPosition) {
        ScrollableStateWrapper(controller, scrollerPosition)
    }
    return@composed Modifier.scrollable(
        state = wrapper,
        orientation = scrollerPosition.orientation,
        enabled = enabled && scrollerPosition.maxOffset != 0f,
        reverseDirection = reverseDirection,
        interactionSource = interactionSource
    )
}
