/*
 * Adapts a platform PathMeasure to the DrawPathMeasure interface, so shared drawing code can
 * measure length and cut segments without touching android.graphics types. Each call unwraps a
 * DrawPath to its platform Path and forwards it to the wrapped measure. length and getSegment
 * report on whichever path setPath last supplied.
 */
package unnamed

import android.graphics.Path
import android.graphics.PathMeasure

internal class AndroidPathMeasure(internalPathMeasure: PathMeasure) : DrawPathMeasure {

    private val pathMeasure: PathMeasure = internalPathMeasure

    override val length: Float
        get() {
            return this.pathMeasure.length
        }

    /**
     * A null path is forwarded as null rather than rejected. A non-null path must be an
     * AndroidDrawPath, because no other kind can yield a platform Path.
     */
    override fun setPath(path: DrawPath?, forceClosed: Boolean) {
        val measure: PathMeasure = this.pathMeasure
        val androidPath: Path?
        if (path != null) {
            if (path !is AndroidDrawPath) {
                throw UnsupportedOperationException("Unable to obtain android.graphics.Path")
            }

            androidPath = path.toPlatformPath()
        } else {
            androidPath = null
        }

        measure.setPath(androidPath, forceClosed)
    }

    override fun getSegment(
        startDistance: Float,
        stopDistance: Float,
        destination: DrawPath,
        startWithMoveTo: Boolean
    ): Boolean {
        val measure: PathMeasure = this.pathMeasure

        // The segment is appended into destination in place, so it must be platform-backed. The
        // result is the platform's answer, false when no segment is produced.
        if (destination !is AndroidDrawPath) {
            throw UnsupportedOperationException("Unable to obtain android.graphics.Path")
        } else {
            return measure.getSegment(startDistance, stopDistance, destination.toPlatformPath(), startWithMoveTo)
        }
    }
}
