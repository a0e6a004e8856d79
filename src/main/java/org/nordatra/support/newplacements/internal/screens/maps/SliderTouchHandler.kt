/*
 * Touch handler for the slider thumb. It ignores events until enabled is true, moves percent while
 * dragging and reports the clamped percent on release. width is the thumb's travel in dp and
 * trackWidth is the thumb's own width in dp. offset, the thumb's current shift, is recomputed from
 * percent on every event.
 */
package org.nordatra.support.newplacements.internal.screens.maps

import android.view.MotionEvent
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import unnamed.dpToPx

internal class SliderTouchHandler(
    private val width: Int,
    private val percent: MutableFloatState,
    private val onEvent: (SliderEvent) -> Unit,
    private val trackWidth: Int,
    private val enabled: State<Boolean>
) : Function1<MotionEvent, Boolean> {
    override fun invoke(event: MotionEvent): Boolean {
        // Returning false leaves the event unconsumed during the intro sweep.
        if (!enabled.value) {
            return false
        }
        val offset = (width * percent.floatValue / 100f).dpToPx()
        return when (event.action) {
            // Consuming the down event is what lets the later move and up events arrive.
            MotionEvent.ACTION_DOWN -> {
                true
            }

            MotionEvent.ACTION_UP -> {
                // Turns the shift back into a percent, then clamps it to 0..100.
                var progress: Float = offset * 100f / width.dpToPx()
                progress = if (progress < 0f) 0f else if (progress <= 100f) progress else 100f
                onEvent(SliderEvent.Finished(progress))
                true
            }

            MotionEvent.ACTION_MOVE -> {
                // Dragging left of the thumb or right past its width moves the slider
                if (event.x < 0f) {
                    // Example: width 100dp with dpToPx doubling gives 200px. At 50 percent the
                    // offset is 100px, and x = −20px gives (100 − 20) × 100 / 200 = 40.
                    var progress: Float = (offset + event.x) * 100f / width.dpToPx()
                    progress = if (progress < 0f) 0f else if (progress <= 100f) progress else 100f
                    percent.floatValue = progress
                } else if (event.x > trackWidth.dpToPx()) {
                    // Only the part of x past the thumb's width counts, so moving within the thumb
                    // changes nothing.
                    var progress: Float = (offset + event.x - trackWidth.dpToPx()) * 100f / width.dpToPx()
                    progress = if (progress < 0f) 0f else if (progress <= 100f) progress else 100f
                    percent.floatValue = progress
                }
                true
            }

            else -> false
        }
    }
}
