/*
 * Holds two infinitely repeating Float animation specs, each built lazily on first use and then
 * reused.
 */
package unnamed

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween

@vv2
object AnimationSpecs2 {
    private val reverseSpec by lazy {
        infiniteRepeatable(
            animation = tween<Float>(durationMillis = 600, delayMillis = 200),
            repeatMode = RepeatMode.Reverse
        )
    }
    /**
     * Each cycle waits 200 ms, runs a 1700 ms tween, then jumps back to the start value.
     */
    private val restartSpec by lazy {
        infiniteRepeatable(
            animation = tween<Float>(durationMillis = 1700, delayMillis = 200),
            repeatMode = RepeatMode.Restart
        )
    }

    fun getRestartSpec() = restartSpec
}
