/*
 * Sealed set of drag gesture states: idle, start with its point, move with an offset delta, and
 * fling with its velocity.
 */
package unnamed

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Velocity

internal sealed class DragEvent {
    object Idle : DragEvent()

    class Start(val startPoint: Offset) : DragEvent()

    class Move(val delta: Offset) : DragEvent()

    class Fling(val velocity: Velocity) : DragEvent()
}
