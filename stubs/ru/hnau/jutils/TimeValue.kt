// Stand-in for the ru.hnau jutils library (no registry serves it): only the members the app calls.
package ru.hnau.jutils

/** A span or a moment of time, in milliseconds. */
data class TimeValue(val millis: Long) : Comparable<TimeValue> {

    constructor(millis: Int) : this(millis.toLong())

    operator fun plus(other: TimeValue) = TimeValue(millis + other.millis)
    operator fun minus(other: TimeValue) = TimeValue(millis - other.millis)
    operator fun times(count: Number) = TimeValue((millis * count.toDouble()).toLong())
    operator fun div(count: Number) = TimeValue((millis / count.toDouble()).toLong())

    override fun compareTo(other: TimeValue) = millis.compareTo(other.millis)

    /** Whole days in the span. */
    val daysDigits: Long get() = millis / DAY.millis

    /** Hours past the whole days (0-23). */
    val hours: Long get() = millis % DAY.millis / HOUR.millis

    /** Minutes past the whole hours (0-59). */
    val minutes: Long get() = millis % HOUR.millis / MINUTE.millis

    /** Whole seconds in the span. */
    val seconds: Long get() = millis / SECOND.millis

    companion object {
        val ZERO = TimeValue(0L)
        val MILLISECOND = TimeValue(1L)
        val SECOND = TimeValue(1_000L)
        val MINUTE = TimeValue(60_000L)
        val HOUR = TimeValue(3_600_000L)
        val DAY = TimeValue(86_400_000L)

        fun now() = TimeValue(System.currentTimeMillis())
    }
}
