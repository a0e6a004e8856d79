package unnamed

/** How today's use compares with yesterday's: [change] is true when it grew, by [percent] percent. */
data class DaySummary(
    val change: Boolean,
    val percent: Int,
)
