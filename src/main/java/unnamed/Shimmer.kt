package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * A light band that sweeps once across the content, left to right, in [durationMillis], white at [alpha] at its
 * middle (written from the buying buttons' calls: not in the first commit). It sweeps once when the content first
 * shows: a sweep that loops would never let the frames come to rest.
 */
fun Modifier.shimmer(durationMillis: Int = 1500, alpha: Float = 0.4f): Modifier = composed {
    val progress = remember { Animatable(0f) }
    LaunchedEffect(Unit) {
        progress.animateTo(1f, tween(durationMillis, easing = LinearEasing))
    }
    drawWithContent {
        drawContent()
        val value = progress.value
        // The band is a third of the width wide and starts and ends just outside the content.
        if (value > 0f && value < 1f) {
            val band = size.width / 3
            val start = -band + (size.width + band) * value
            drawRect(
                brush = Brush.linearGradient(
                    colors = listOf(Color.Transparent, Color.White.copy(alpha = alpha), Color.Transparent),
                    start = Offset(start, 0f),
                    end = Offset(start + band, size.height),
                ),
            )
        }
    }
}
