/*
 * Gives one day as a Duration and as milliseconds (86,400,000).
 */
package unnamed

import java.util.concurrent.TimeUnit
import kotlin.time.Duration.Companion.days

val oneDay = 1.days

object TimeConstants {
    @JvmField
    val dayMillis =
        TimeUnit.DAYS.toMillis(1)
}
