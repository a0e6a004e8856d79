package org.nordatra.app.newarch.model.todo

import java.io.Serializable
import org.nordatra.utils.CalendarUtils
import java.util.Date
import unnamed.TaskDuration

/**
 * A child's task as the parent sees it. completed holds the server's completion state as text,
 * activeTo is null for a task that is not yet placed in time.
 */
data class Task(
    val id: Int,
    val checksCount: Int,
    val canBeChangedByChild: Boolean,
    val reward: Int,
    val title: String,
    val description: String,
    val icon: String,
    val color: String,
    val status: String,
    val completed: String,
    val resultImage: String,
    val activeFrom: Date,
    val activeTo: Date?,
    val duration: TaskDuration,
    val repeat: TaskRepeat,
    val dayRepeat: List<DayOfWeek>,
    val ext: String,
    val isPersistedTask: Boolean,
    val canBePinned: Boolean = true,
    val isRecommended: Boolean = false,
    val accepted: Boolean = true,
    val competedDate: String = "",
    val taskType: String = "",
    val image: String = "",
    val media: ExtMedia? = null,
) : Serializable {

    /** A task for today: active from today or an earlier day (not from tomorrow on). */
    val isTodayTask: Boolean
        get() = CalendarUtils.isToday(activeFrom) || activeFrom.before(Date())

    /** A task that starts tomorrow. */
    val isTomorrowTask: Boolean
        get() = CalendarUtils.isTomorrow(activeFrom)
}
