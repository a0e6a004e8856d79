/*
 * Wraps a millisecond count as an inline comparable value. It supports addition, scaling and
 * conversions to larger units, each of which truncates by integer division. now reads the system
 * clock on every access.
 */
package unnamed

@JvmInline
value class TimeValue private constructor(private val milliseconds: Long) : Comparable<TimeValue> {

    operator fun plus(time: TimeValue): TimeValue = of(milliseconds + time.milliseconds)

    operator fun times(count: Int) = of(milliseconds * count)

    override operator fun compareTo(other: TimeValue): Int = milliseconds.compareTo(other.milliseconds)

    /**
     * True when lifetime is null, or when this plus lifetime is at or after now. For example, five
     * minutes ago plus a ten-minute lifetime gives true.
     */
    fun isOlderThan(lifetime: TimeValue?): Boolean = lifetime == null || (this + lifetime >= now)

    fun getMilliseconds(): Long = this.milliseconds

    /**
     * Integer division truncates, so 1,999 ms gives 1 second.
     */
    val inSeconds get() = milliseconds / 1_000L

    val inMinutes get() = inSeconds / 60L

    val inHours get() = inMinutes / 60L

    val inDays get() = inHours / 24L

    val inDaysInt get() = inDays.toInt()

    companion object {

        private val MILLISECOND = TimeValue(1L)
        // Each unit is derived from the previous one, so WEEK holds 604,800,000 ms.
        private val SECOND = MILLISECOND * 1_000
        private val MINUTE = SECOND * 60
        private val HOUR = MINUTE * 60
        private val DAY = HOUR * 24
        private val WEEK = DAY * 7

        private val ZERO = TimeValue(0L)

        val zero
            get() = ZERO

        val minute
            get() = MINUTE

        val now: TimeValue
            get() = milliseconds(System.currentTimeMillis())

        fun milliseconds(value: Long) = of(value)

        fun of(value: Long) = TimeValue(value)

    }
}
