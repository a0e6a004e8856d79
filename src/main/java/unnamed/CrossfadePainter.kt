/*
 * Draws a timed crossfade from one painter to another, driven by the uptime clock rather than a
 * Compose animation. Each onDraw measures progress from the first drawn frame. Until progress
 * reaches 1, both painters are drawn with complementary alphas and frameCount, a snapshot state,
 * is bumped so that another draw pass follows. Once finished, the old painter is dropped and only
 * toPainter is drawn. Alpha and color filter also live in snapshot state so changes redraw, and
 * each painter is scaled by the ContentScale and centered.
 */
package unnamed

import android.os.SystemClock
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.inset
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.times

internal class CrossfadePainter(
    /**
     * The previous painter will be nulled out once the animation has finished all frames.
     */
    private var fromPainter: Painter?,
    private val toPainter: Painter?,
    /**
     * Controls how the image is scaled if the size of this [CrossfadePainter] differs
     * from the [fromPainter] or [toPainter].
     */
    private val easing: ContentScale,
    private val durationMillis: Int,
    private val fadeIn: Boolean,
    private val preferExactIntrinsicSize: Boolean,
) : Painter() {

    /**
     * Set once progress reaches 1 and never reset, so the fade cannot replay.
     */
    private var finished = false

    /**
     * Reading and writing this snapshot state during drawing invalidates the draw, which schedules
     * the next frame.
     */
    private val frameState = mutableIntStateOf(0)
    private var frameCount: Int
        get() = frameState.intValue
        set(value) {
            frameState.intValue = value
        }

    /** Animation start time in milliseconds, -1 until the first frame is drawn **/
    private var startTime = -1L
    /**
     * Overall alpha from applyAlpha; both crossfade alphas are scaled by it.
     */
    private val alphaState = mutableFloatStateOf(1f)
    private var alpha: Float
        get() = alphaState.floatValue
        set(value) {
            alphaState.floatValue = value
        }

    /**
     * Applied to both painters in drawPainter.
     */
    private val colorFilterState: MutableState<ColorFilter?> = mutableStateOf(null)
    private var colorFilter: ColorFilter?
        get() = colorFilterState.value
        set(value) {
            colorFilterState.value = value
        }

    override val intrinsicSize: Size
        get() {
            // A missing painter counts as Size.Zero, not Unspecified, so it adds nothing to the
            // max below.
            val fromSize = fromPainter?.intrinsicSize ?: Size.Zero
            val toSize = toPainter?.intrinsicSize ?: Size.Zero
            return when {
                // With preferExactIntrinsicSize the one known size wins; e.g. from 100x50 and to
                // Unspecified gives 100x50, otherwise Unspecified.
                fromSize == Size.Unspecified || toSize == Size.Unspecified -> {
                    if (preferExactIntrinsicSize) {
                        when {
                            fromSize != Size.Unspecified -> fromSize
                            toSize != Size.Unspecified -> toSize
                            else -> Size.Unspecified
                        }
                    } else {
                        Size.Unspecified
                    }
                }

                else -> {
                    // Each dimension is maximized separately, e.g. 100x50 and 80x120 give 100x120.
                    Size(
                        maxOf(fromSize.width, toSize.width),
                        maxOf(fromSize.height, toSize.height)
                    )
                }
            }
        }

    override fun DrawScope.onDraw() {
        if (finished) {
            drawPainter(toPainter, alpha)
            return
        }

        val currentTime = SystemClock.uptimeMillis()
        // The clock starts at the first drawn frame, not at construction, so a painter shown late
        // still fades fully.
        if (startTime < 0) {
            startTime = currentTime
        }

        // Example: durationMillis 300, 150 ms elapsed, alpha 1 gives progress 0.5, toAlpha 0.5,
        // and fromAlpha 0.5 with fadeIn, or 1 without it.
        val progress = (currentTime - startTime).toFloat() / durationMillis
        val currentToAlpha = progress.coerceIn(0f, 1f) * alpha
        // Without fadeIn the old image stays fully opaque underneath while the new one fades in
        // over it.
        val currentFromAlpha = if (fadeIn) alpha - currentToAlpha else alpha

        finished = progress >= 1f

        // fromPainter is drawn first so toPainter lands on top.
        drawPainter(fromPainter, currentFromAlpha)
        drawPainter(toPainter, currentToAlpha)

        if (finished) {
            // The final frame still drew both painters; afterwards the old reference is released
            // and later frames take the early return.
            fromPainter = null
        } else {
            frameCount++
        }
    }

    /**
     * Returning true tells Compose this painter applies alpha itself, so no extra layer alpha is
     * added.
     */
    override fun applyAlpha(alpha: Float): Boolean {
        this.alpha = alpha
        return true
    }

    override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
        this.colorFilter = colorFilter
        return true
    }

    private fun DrawScope.drawPainter(painter: Painter?, alpha: Float) {
        val nonNullPainter = painter ?: return
        // Skips invisible draws, e.g. toPainter on the first frame, where progress is 0.
        if (alpha <= 0f) return

        val dstSize = size
        val scaledSize = calculateDestinationSize(
            sourceSize = nonNullPainter.intrinsicSize,
            destinationSize = dstSize
        )

        // Without a usable draw area calculateDestinationSize returns that same area, so the
        // painter is drawn at it with no centering offset.
        if (dstSize == Size.Unspecified || dstSize.isEmpty()) {
            with(nonNullPainter) {
                draw(size = scaledSize, alpha = alpha, colorFilter = colorFilter)
            }
        } else {
            // Centers the scaled image: a 200x100 area and a 100x100 image give dx 50, dy 0; a
            // scaled size larger than the area gives negative offsets.
            val dx = (dstSize.width - scaledSize.width) / 2f
            val dy = (dstSize.height - scaledSize.height) / 2f
            inset(dx, dy) {
                with(nonNullPainter) {
                    draw(size = scaledSize, alpha = alpha, colorFilter = colorFilter)
                }
            }
        }
    }

    /**
     * Calculates the destination size of the painter.
     *
     * @param sourceSize size of the painter
     * @param destinationSize size of the available drawing space
     */
    private fun calculateDestinationSize(
        sourceSize: Size,
        destinationSize: Size
    ): Size {
        // Any unknown or empty size skips scaling, and the destination is used as given.
        if (sourceSize == Size.Unspecified ||
            sourceSize.isEmpty() || destinationSize == Size.Unspecified ||
            destinationSize.isEmpty()
        ) {
            return destinationSize
        }

        // Example: ContentScale.Fit with source 100x50 into 200x200 gives min(2, 4) = 2, so
        // 200x100.
        val scaleFactor = easing.computeScaleFactor(sourceSize, destinationSize)
        return sourceSize * scaleFactor
    }
}
