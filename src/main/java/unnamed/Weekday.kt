/*
 * Maps the seven weekdays to three-letter codes and string resources, and converts from a code or
 * a Date.
 */
package unnamed

import java.util.Calendar
import java.util.Date
import org.nordatra.strings.R

enum class Weekday(
    private val innerValue: String,
    private val shortName: Int
) {
    MONDAY("mon", R.string.days_adapter_monday),
    TUESDAY("tue", R.string.days_adapter_tuesday),
    WEDNESDAY("wed", R.string.days_adapter_wednesday),
    THURSDAY("thu", R.string.days_adapter_thursday),
    FRIDAY("fri", R.string.days_adapter_friday),
    SATURDAY("sat", R.string.days_adapter_saturday),
    SUNDAY("sun", R.string.days_adapter_sunday);

    val labelResId: Int
        get() = shortName

    companion object {

        fun fromShortCode(value: String): Weekday {
            // Linear scan over the entries; any unmatched value, including a different case such
            // as "Mon", returns MONDAY rather than failing.
            return values().find { it.innerValue == value } ?: MONDAY
        }

        /**
         * Uses the default Calendar instance, so the day follows the default time zone; the else
         * arm covers Calendar.MONDAY as well as any other value.
         */
        fun fromDate(date: Date): Weekday {
            val calendar = Calendar.getInstance()
            calendar.time = date

            return when (calendar.get(Calendar.DAY_OF_WEEK)) {
                Calendar.SUNDAY -> SUNDAY
                Calendar.TUESDAY -> TUESDAY
                Calendar.WEDNESDAY -> WEDNESDAY
                Calendar.THURSDAY -> THURSDAY
                Calendar.FRIDAY -> FRIDAY
                Calendar.SATURDAY -> SATURDAY
                else -> MONDAY
            }
        }

        fun toShortCode(value: Weekday): String = value.innerValue
    }
}
