/*
 * Draws one horizontal stacked bar in which each UsageData entry gets a width in proportion to its
 * percent of the view's measured width. Assigning usageData calls invalidate, so the next onDraw
 * repaints with the new list. onDraw trims zero-percent entries from both ends, then walks the
 * remaining entries from left to right, moving currentX forward by each segment's width. Each
 * segment is coloured from its hex string, or from a theme colour if that string fails to parse.
 */
package org.nordatra.places.presentation.screen.placeHistory.list.stats

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import org.nordatra.places.presentation.screen.placeHistory.PlaceHistoryItem.UsageData
import org.nordatra.tenetds.R
import unnamed.dp

internal class HorizontalDiagramView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    var usageData: List<UsageData> = emptyList()
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val height = measuredHeight.toFloat()
        // Percent is read on a 0–100 scale of the width: with a width of 300px, one percent is
        // 3px, so an entry of 25 is 75px wide.
        val unitPercentWidth = measuredWidth / 100f
        var currentX = 0f
        // Leading and trailing entries with no positive percent are skipped so that the rounded
        // caps fall on visible segments. Zero entries between them still loop but add no width.
        val firstDataIndex = usageData.indexOfFirst { it.percent > 0 }
        val lastDataIndex = usageData.indexOfLast { it.percent > 0 }
        // If no entry is positive, both indices are -1 and nothing is drawn.
        if (firstDataIndex == -1 || lastDataIndex == -1 || firstDataIndex > lastDataIndex) return

        for (index in firstDataIndex..lastDataIndex) {
            val entry = usageData[index]
            // The colour is stored without the leading '#'. Any parse failure falls back to
            // primary_600.
            runCatching { Color.parseColor("#${entry.color}") }
                .onSuccess { paint.color = it }
                .onFailure { paint.color = ContextCompat.getColor(context, R.color.primary_600) }

            rect.set(currentX, 0f, currentX + entry.percent * unitPercentWidth, height)
            // Only the outer ends of the bar are rounded; inner edges are squared off with a plain rect.
            when {
                // When only one segment is visible, both ends stay rounded. The middle fill is
                // inset by cornerRadius on each side and is skipped when the segment is narrower
                // than twice the radius.
                index == firstDataIndex && firstDataIndex == lastDataIndex -> {
                    canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
                    val rectStart = currentX + cornerRadius
                    val rectEnd = currentX + entry.percent * unitPercentWidth - cornerRadius
                    if (rectEnd > rectStart) {
                        canvas.drawRect(rectStart, 0f, rectEnd, height, paint)
                    }
                }
                index == firstDataIndex -> {
                    // A plain rect from half a radius to the right edge covers the rounded right
                    // corners, so this segment joins the next one flush.
                    canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
                    val rectStart = currentX + cornerRadius / 2
                    val rectEnd = currentX + entry.percent * unitPercentWidth
                    if (rectEnd > rectStart) {
                        canvas.drawRect(rectStart, 0f, rectEnd, height, paint)
                    }
                }
                index == lastDataIndex -> {
                    // This mirrors the first-segment case: the plain rect covers the rounded left
                    // corners up to half a radius before the right end.
                    canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
                    val rectStart = currentX
                    val rectEnd = currentX + entry.percent * unitPercentWidth - cornerRadius / 2
                    if (rectEnd > rectStart) {
                        canvas.drawRect(rectStart, 0f, rectEnd, height, paint)
                    }
                }
                else -> canvas.drawRect(rect, paint)
            }
            // The advance has to match the width used in rect.set, or the next segment would leave
            // a gap or overlap.
            currentX += entry.percent * unitPercentWidth
        }
    }

    private companion object {

        /**
         * Shared by every rounded end. It is computed once from dp(4f).
         */
        private val cornerRadius: Float = dp(4f)
    }
}
