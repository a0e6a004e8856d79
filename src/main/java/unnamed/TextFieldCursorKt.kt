/*
 * Draws a blinking cursor over a text field's content as a modifier. When enabled and focused,
 * with a collapsed selection and a specified brush, it draws a vertical line at the selection end;
 * otherwise it adds nothing. The selection end is mapped to the transformed text and placed using
 * the layout's cursor rect. A remembered Animatable supplies the alpha, and it restarts at full
 * visibility on every text or selection change.
 */
package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.foundation.text.TextFieldState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.withContext

// Visible during the first half of each second, hidden during the second half.
private val blinkSpec: AnimationSpec<Float> = infiniteRepeatable(
    keyframes {
        durationMillis = 1000
        1f at 0
        1f at 499
        0f at 500
        0f at 999
    }
)

private val cursorWidth = 2.dp


internal fun Modifier.cursor(
    textLayoutState: TextFieldState,
    selectionState: TextFieldValue,
    offsetMapping: OffsetMapping,
    brush: Brush,
    enabled: Boolean
): Modifier {
    if (!enabled) {
        return this
    }
    return composed {
        val cursorAlpha = remember { Animatable(1f) }
        val selection = selectionState.selection
        // A SolidColor of Color.Unspecified counts as no brush.
        val isBrushSpecified = !(brush is SolidColor && brush.value == Color.Unspecified)
        if (!textLayoutState.hasFocus || !selection.collapsed || !isBrushSpecified) {
            Modifier
        } else {
            // Keyed on text and selection, so each edit or caret move cancels the running blink
            // and starts over.
            LaunchedEffect(selectionState.annotatedString, selection) {
                withContext(UnitDensity) {
                    // Snapping to 1 first keeps the cursor visible right after each change.
                    cursorAlpha.snapTo(1f)
                    cursorAlpha.animateTo(0f, blinkSpec)
                }
            }

            drawWithContent {
                drawContent()
                // Alpha 0, the hidden half of the blink, skips drawing.
                cursorAlpha.value.coerceIn(0f, 1f).takeUnless { it == 0f }?.let { alpha ->
                    val cursorOffset = offsetMapping.originalToTransformed(selection.end)
                    val result = textLayoutState.layoutResult
                    // Without a layout result, the zero rect gives a zero-length line.
                    val symbolBox =
                        result?.value?.getCursorRect(cursorOffset) ?: Rect(0f, 0f, 0f, 0f)


                    val cursorWidthPx = cursorWidth.toPx()
                    val halfCursor = cursorWidthPx / 2

                    // Centres the stroke on the rect's left edge, clamped inside the field: width
                    // 2px, field 100px, left 100 gives 101, clamped to 99.
                    val cursorX = (symbolBox.left + halfCursor)
                        .coerceAtMost(size.width - halfCursor)
                        .coerceAtLeast(halfCursor)

                    drawLine(
                        brush = brush,
                        start = Offset(cursorX, symbolBox.top),
                        end = Offset(cursorX, symbolBox.bottom),
                        strokeWidth = cursorWidthPx,
                        alpha = alpha
                    )
                }
            }
        }
    }
}
