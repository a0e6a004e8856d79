/*
 * Moves something to a new offset, optionally with velocity, default 0.
 */
package unnamed

internal interface Draggable {
    fun dragTo(newOffset: Float, lastKnownVelocity: Float = 0f)
}
