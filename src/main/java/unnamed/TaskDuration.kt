/*
 * Task duration enum that pairs a stored string key with a short-name string resource.
 * fromInnerValue matches the key exactly and falls back to DAY for null or unknown input;
 * toInnerValue returns the key.
 */
package unnamed

import androidx.annotation.StringRes
import org.nordatra.strings.R

/**
 * Длительность задачи
 */
enum class TaskDuration(
        private val innerValue: String,
        @StringRes val shortNameRes: Int,
) {
    DAY("day", R.string.create_task_duration_day),
    WEEK("week", R.string.create_task_duration_week),
    MONTH("month", R.string.create_task_duration_month),
    YEAR("year", R.string.create_task_duration_year);

    companion object {
        fun fromInnerValue(value: String?): TaskDuration = TaskDuration.values()
                .firstOrNull { it.innerValue == value } ?: DAY

        fun toInnerValue(value: TaskDuration): String = value.innerValue
    }
}
