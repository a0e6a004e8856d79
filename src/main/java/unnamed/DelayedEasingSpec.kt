/*
 * Animates a float along an easing curve that starts after a fixed delay. Play time in nanoseconds
 * is cut to whole milliseconds, shifted back by the delay and clamped into 0..duration. The value
 * is a lerp over the eased progress, and the velocity is a one-millisecond difference of two
 * values.
 */
package unnamed

class DelayedEasingSpec(
    private val durationMillis: Int,
    private val delayMillis: Int,
    private val easing: Interpolator3
) : FloatAnimationSpec {

    override fun getDurationNanos(initialValue: Float, targetValue: Float, initialVelocity: Float): Long {
	      return (durationMillis + delayMillis) * 1_000_000L
    }

    override fun getValueFromNanos(
        playTimeNanos: Long,
        initialValue: Float,
        targetValue: Float,
        initialVelocity: Float
    ): Float {
        val playTime = localPlayTime(lppTimeIn(playTimeNanos))
        // Zero duration means full progress at once instead of a division by zero; e.g. duration
        // 200, delay 100 and 200 ms of play give local time 100 and progress 0.5.
        val progress =
            (if (durationMillis == 0) 1.0f else playTime.toFloat() / durationMillis)
                .coerceIn(0.0f, 1.0f)
	      return lerp(
			      initialValue,
			      targetValue,
			      easing.interpolate(progress)
		    )
    }

    override fun getVelocityFromNanos(
        playTimeNanos: Long,
        initialValue: Float,
        targetValue: Float,
        initialVelocity: Float
    ): Float {
        with(localPlayTime(lppTimeIn(playTimeNanos))) {
            // Local time 0 covers the whole delay, and there the given initial velocity is
            // reported.
            if (this < 0) return 0.0f else if (this == 0L) return initialVelocity

            // Adding the delay back turns local time into play time, since getValueFromNanos
            // subtracts it again.
            val startVelocity =
	              getValueFromNanos(
			              playTimeNanos = (this - 1 + delayMillis) * 1_000_000L,
			              initialValue = initialValue,
			              targetValue = targetValue,
			              initialVelocity = initialVelocity
		              )
		        val endVelocity =
            getValueFromNanos(
				        playTimeNanos = (this + delayMillis) * 1_000_000L,
				        initialValue = initialValue,
				        targetValue = targetValue,
				        initialVelocity = initialVelocity
			      )
	          return (endVelocity - startVelocity) * 1000.0f
        }
    }

    private fun lppTimeIn(playTimeNanos: Long) = playTimeNanos / 1_000_000L

    private fun localPlayTime(playTime: Long): Long {
	      return (playTime - delayMillis).coerceIn(0, durationMillis.toLong())
    }
}
