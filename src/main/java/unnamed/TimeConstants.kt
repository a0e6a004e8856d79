package unnamed

import kotlin.time.Duration.Companion.days

/**
 * This is a kotlin.time Duration of 24 hours, not a count of milliseconds.
 */
val oneDay = 1.days
