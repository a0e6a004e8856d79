package org.nordatra.app.newarch.screen.completedtasksandgoals.view.adapter.allcompletedtasksandgoals

import java.text.ParseException
import java.util.Date
import org.nordatra.utils.CalendarUtils
import unnamed.TaskDuration

/**
 * A row of a child's tasks and goals: the promo card, a task or a goal (the completed list), a day's
 * header, a completed task or the unapproved tasks' counter (the tasks screen). competedDate is the
 * day the task or goal was completed, as the server writes it, which the list is sorted by.
 */
sealed class BaseTaskItem {

    open val competedDate: String get() = ""

    /** The row's view type in the tasks screen's lists. */
    val type: Int
        get() = when (this) {
            is Task -> 1
            is Group -> 2
            is Goal -> 3
            is UnApproveTask -> 4
            is CompletedTask -> 5
            Promo -> 6
        }

    /** A day's header. */
    data class Group(val title: String) : BaseTaskItem()

    /** A task the child has done (completed is the day, as the server writes it). */
    data class CompletedTask(
        val id: Int,
        val title: String,
        val reward: Int,
        val completed: String,
    ) : BaseTaskItem() {
        override val competedDate: String get() = completed
    }

    /** How many of the child's done tasks wait for the parent's approval. */
    data class UnApproveTask(val countTask: Int) : BaseTaskItem()

    /** The card that tells what the completed tasks screen is for, until it is closed. */
    object Promo : BaseTaskItem()

    data class Task(
        val id: Int,
        val icon: String,
        val color: String,
        val title: String,
        val reward: Int,
        val completed: String,
        val activeFrom: String,
        val activeTo: String,
        val duration: TaskDuration,
        val accepted: Boolean,
    ) : BaseTaskItem() {
        override val competedDate: String get() = completed

        val iconUrl: String get() = icon
    }

    data class Goal(
        val id: Int,
        val title: String,
        val requiredPoints: Int,
        val completeDate: String,
    ) : BaseTaskItem() {
        override val competedDate: String get() = completeDate
    }
}

/** A day as the server writes it (yyyy-MM-dd), or null when it is none. */
fun serverDateFormatToDate(date: String): Date? = try {
    CalendarUtils.DATEFORMAT_SERVER.parse(date)
} catch (e: ParseException) {
    null
}

/** The tasks as rows: a task the child has done as a completed task, any other as a task. */
fun List<org.nordatra.app.newarch.model.todo.Task>.toBaseTaskItems(): List<BaseTaskItem> = map { task ->
    if (task.completed.isNotEmpty()) {
        BaseTaskItem.CompletedTask(task.id, task.title, task.reward, task.completed)
    } else {
        BaseTaskItem.Task(
            task.id,
            task.icon,
            task.color,
            task.title,
            task.reward,
            task.completed,
            CalendarUtils.DATEFORMAT_SERVER.format(task.activeFrom),
            task.activeTo?.let { CalendarUtils.DATEFORMAT_SERVER.format(it) } ?: "",
            task.duration,
            task.accepted,
        )
    }
}
