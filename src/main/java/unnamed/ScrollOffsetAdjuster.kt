package unnamed

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.spring
import kotlin.math.abs

interface ScrollOffsetAdjuster {
    fun adjustOffset(offset: Float, size: Float, containerSize: Float): Float

    val springSpec: AnimationSpec<Float> get() = Companion.springSpec

    companion object {
        val springSpec: AnimationSpec<Float> = spring()

        private val boundedAdjuster = object : ScrollOffsetAdjuster {
            override val springSpec: AnimationSpec<Float> = Companion.springSpec

            // Returns the shift needed to bring the item to the nearer edge. With offset -10, size
            // 50 and container 100, end is 40, so it returns -10.
            override fun adjustOffset(offset: Float, size: Float, containerSize: Float): Float {
                val start = offset
                val end = offset + size
                return when {
                    // Fully inside the container, or overflowing it on both sides: nothing to move.
                    start >= 0f && end <= containerSize || start < 0f && end > containerSize -> 0f
                    // Otherwise move by the smaller of the two distances to the edges.
                    abs(start) < abs(end - containerSize) -> start
                    else -> end - containerSize
                }
            }
        }

        /**
         * Every call returns the same shared bounded instance.
         */
        val adjuster: ScrollOffsetAdjuster get() = boundedAdjuster
    }
}
