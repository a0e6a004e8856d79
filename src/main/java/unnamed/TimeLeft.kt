package unnamed

/**
 * A countdown's time left (PromoRepositoryImpl): none by default.
 */
data class TimeLeft(
    val hours: Long = 0,
    val minutes: Long = 0,
    val seconds: Long = 0
) {
    fun isActive(): Boolean = hours > 0 || minutes > 0 || seconds > 0

    // The seconds are a guess.
    /** The whole time left in seconds (the paywalls' analytics' time_left). */
    val timeLeft: Long get() = (hours * 60 + minutes) * 60 + seconds
}
