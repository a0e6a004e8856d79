package org.nordatra.app.newarch.model.todo

data class TaskAndGoalContainer(
    val tasksToShow: List<Task>,
    val goalToShow: List<Goal>,
) {
    val tasks: List<Task> get() = tasksToShow
    val goals: List<Goal> get() = goalToShow
}

data class TasksHistoryContainer(
    val completedTasks: List<TasksHistory>,
    val notCompletedTasks: List<TasksHistory>,
) {
    /** The screens' names of the two lists. */
    val completedTasksHistory: List<TasksHistory> get() = completedTasks
    val uncompletedTasksHistory: List<TasksHistory> get() = notCompletedTasks
}

data class CommonTask(
    val type: String,
    val title: String,
    val icon: String,
    val color: String,
)

/** Colours, icons, reward steps and goal sizes a parent may choose from. */
data class TaskSettings(
    val colors: List<String>,
    val icons: List<String>,
    val rewards: List<Int>,
    val goalsRequiredPoints: List<Int>,
) {
    /** The goals' required points, as the goal screens name them. */
    val goalRewards: List<Int> get() = goalsRequiredPoints
}

data class UserStoryCard(
    val text: String,
    val type: String,
    val color: String,
    val image: String,
    val serialNumber: Int,
    val title: String,
)

data class UserStories(
    val storyId: String,
    val previewIcon: String,
    val previewTitle: String,
    val previewText: String,
    val cards: List<UserStoryCard>,
)
