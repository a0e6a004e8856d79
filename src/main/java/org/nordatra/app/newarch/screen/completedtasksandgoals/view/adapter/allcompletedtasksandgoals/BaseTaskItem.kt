package org.nordatra.app.newarch.screen.completedtasksandgoals.view.adapter.allcompletedtasksandgoals

import unnamed.TaskDuration

/**
 * A row of a child's completed tasks and goals: the promo card, a task or a goal. competedDate is
 * the day the task or goal was completed, as the server writes it, which the list is sorted by.
 */
sealed class BaseTaskItem {

    open val competedDate: String get() = ""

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
