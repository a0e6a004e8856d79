package unnamed

import android.graphics.BlurMaskFilter
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The sheet follows a downward drag; let go past a quarter of its height (at least 80 dp), it
 * closes when [sheetState] allows it ([shown] turns false and [onEvent] hears Swipe), else it
 * springs back.
 */
fun Modifier.dragToDismiss(
    sheetState: PopupState,
    shown: MutableState<Boolean>,
    onEvent: (SheetEvent) -> Unit,
): Modifier = composed {
    var offset by remember { mutableFloatStateOf(0f) }
    val minDistance = with(LocalDensity.current) { 80.dp.toPx() }
    this
        .graphicsLayer { translationY = offset }
        .pointerInput(sheetState) {
            detectVerticalDragGestures(
                onDragEnd = {
                    if (sheetState.isEnabled && offset > maxOf(minDistance, size.height / 4f)) {
                        shown.value = false
                        onEvent(SheetEvent.Swipe)
                    }
                    offset = 0f
                },
                onDragCancel = { offset = 0f },
            ) { change, dragAmount ->
                change.consume()
                offset = (offset + dragAmount).coerceAtLeast(0f)
            }
        }
}

/**
 * A soft shadow of [color] at [alpha] behind a rounded rectangle of [borderRadius] corners,
 * blurred by [shadowRadius] and moved down by [offsetY].
 */
fun Modifier.coloredShadow(
    color: Color,
    alpha: Float,
    borderRadius: Dp,
    shadowRadius: Dp,
    offsetY: Dp = 0.dp,
): Modifier = drawBehind {
    drawIntoCanvas { canvas ->
        val paint = Paint()
        paint.asFrameworkPaint().apply {
            this.color = color.copy(alpha = alpha).toArgb()
            if (shadowRadius > 0.dp) maskFilter = BlurMaskFilter(shadowRadius.toPx(), BlurMaskFilter.Blur.NORMAL)
        }
        canvas.drawRoundRect(
            0f, offsetY.toPx(), size.width, size.height + offsetY.toPx(),
            borderRadius.toPx(), borderRadius.toPx(), paint
        )
    }
}
