/*
 * Declares read-only layout, border, enabled flag, scale, alpha and a min/max line range.
 */
package unnamed

interface ProgressState : dyb<Float> {
    val layout: CompositionWidths
    val border: Layer

    val isEnabled: Boolean

    val scale: Float

    val alpha: Float

    val minLines: Int
    val maxLines: Int

}
