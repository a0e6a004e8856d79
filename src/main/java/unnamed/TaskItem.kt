/*
 * Models task list rows as a sealed hierarchy: every variant passes the base a fixed integer type
 * code from the companion and a completion date string, which is empty for count, empty and
 * placeholder rows.
 */
package unnamed

sealed class TaskItem(
    val competedDate: String,
    val type: Int,
) {

    /**
     * Holds only a count; its date is empty and its type is TYPE_COUNT.
     */
    class CountTask(
        val countTask: Int,
    ) : TaskItem(
        competedDate = "",
        type = TYPE_COUNT,
    )

    /**
     * ProgressTask and RewardTask carry the same fields and differ only in type code; accepted
     * defaults to true.
     */
    class ProgressTask(
        val id: Long,
        val iconUrl: String,
        val color: String,
        val title: String,
        val reward: Int,
        competedDate: String,
        val activeFrom: String,
        val activeTo: String,
        val taskType: TaskDuration,
        val accepted: Boolean = true,
    ) : TaskItem(
        competedDate = competedDate,
        type = TYPE_PROGRESS_TASK,
    )

    /**
     * Takes its date as completeDate and forwards it as the base competedDate.
     */
    class RequiredPointsTask(
        val id: Int,
        val description: String,
        val requiredPoints: Int,
        completeDate: String,
    ) : TaskItem(
        competedDate = completeDate,
        type = TYPE_REQUIED_POINTS_TASK,
    )

    class RewardTask(
        val id: Long,
        val iconUrl: String,
        val color: String,
        val title: String,
        val reward: Int,
        competedDate: String,
        val activeFrom: String,
        val activeTo: String,
        val taskType: TaskDuration,
        val accepted: Boolean = true,
    ) : TaskItem(
        competedDate = competedDate,
        type = TYPE_REWARD_TASK,
    )

    object EmptyItem : TaskItem(
        competedDate = "",
        type = TYPE_EMPTY,
    )

    class Placeholder protected constructor() : TaskItem(
        competedDate = "",
        type = TYPE_PLACEHOLDER,
    )

    companion object {

        /**
         * Codes are distinct, 0 through 5, one per variant.
         */
        const val TYPE_PLACEHOLDER = 0
        const val TYPE_PROGRESS_TASK = 1
        const val TYPE_REQUIED_POINTS_TASK = 2
        const val TYPE_EMPTY = 3
        const val TYPE_COUNT = 4
        const val TYPE_REWARD_TASK = 5
    }
}
