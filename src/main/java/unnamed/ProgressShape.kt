/*
 * Describes a shape whose outline is drawn for an eased progress value.
 */
package unnamed

@ExperimentalApi
interface ProgressShape {

    val progress: RepeatableSpec<Float>
    fun easeProgress(progress: Float): Float

    fun createOutline(progress: Float, size: Long): ProgressOutline

    companion object
}
