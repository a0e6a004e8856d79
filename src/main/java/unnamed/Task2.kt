package unnamed

import java.util.Date

/** A task as an event (block type 11) carries it: what the child did, for the parent to approve. */
data class Task2(
    val id: Long,
    val type: Int,
    val canBeChangedByChild: Boolean,
    val reward: Int,
    val title: String,
    val description: String,
    val icon: String,
    val backgroundColorHex: String,
    val image: String,
    val isCompleted: Boolean,
    val completedImage: String,
    val startDate: Date,
    val endDate: Date,
    val duration: TaskDuration,
    val repeatInterval: RepeatInterval,
    val repeatDays: List<Int>,
    val timeString: String,
    val isAccepted: Boolean,
)
