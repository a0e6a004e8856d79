/*
 * Maps task repeat intervals to stored strings and label resources.
 */
package unnamed

import androidx.annotation.StringRes
import org.nordatra.strings.R

enum class RepeatInterval(
    private val value: String,
    @StringRes
    private val labelRes: Int,
) {
    /**
     * The label value -1 marks that NONE has no label.
     */
    NONE(
        value = "none",
        labelRes = -1
    ),
    DAY(
        value = "day",
        labelRes = R.string.create_task_repeat_day
    ),
    WEEK(
        value = "week",
        labelRes = R.string.create_task_repeat_week
    ),
    MONTH(
        value = "month",
        labelRes = R.string.create_task_repeat_month
    );

    companion object Converter {
        /**
         * Searches all entries; "week" gives WEEK, while "Week", null or unknown text gives NONE.
         */
        fun fromValue(value: String?): RepeatInterval {
            return RepeatInterval.values().firstOrNull { interval ->
                interval.value == value
            } ?: NONE
        }
        fun toValue(value: RepeatInterval): String {
            return value.value
        }
    }
}
