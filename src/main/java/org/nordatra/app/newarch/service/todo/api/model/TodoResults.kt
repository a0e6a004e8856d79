package org.nordatra.app.newarch.service.todo.api.model

data class TaskAndGoalResult(val tasks: List<TaskNW> = emptyList(), val goals: List<GoalNW> = emptyList())

data class CommonTaskNW(val type: String = "", val title: String? = null, val icon: String = "", val color: String = "")

data class CommonTasksResult(val commonTasks: List<CommonTaskNW> = emptyList())

data class EncouragementListResult(val encouragements: List<String> = emptyList())

data class GoalsHistoryResult(val goals: List<GoalNW> = emptyList())

data class TasksHistoryNW(val date: String = "", val tasks: List<TaskNW> = emptyList())

data class TasksHistoryResult(
    val completedTasks: List<TasksHistoryNW> = emptyList(),
    val notCompletedTasks: List<TasksHistoryNW> = emptyList(),
)

data class TaskSettingsResult(
    val colors: List<String> = emptyList(),
    val icons: List<String> = emptyList(),
    val rewards: List<String> = emptyList(),
    val goals: List<String> = emptyList(),
)

data class StarBlockNW(val id: String = "", val type: String = "", val text: String = "", val reward: String = "0")

data class StarBlocksResult(val blocks: List<StarBlockNW> = emptyList())

data class TaskResult(val tasks: List<TaskNW> = emptyList())

data class StoryCardNW(
    val text: String = "",
    val type: String = "",
    val color: String = "",
    val image: String = "",
    val serialNumber: Int = 0,
    val title: String = "",
)

data class StoryNW(
    val storyId: String = "",
    val previewIcon: String = "",
    val previewTitle: String = "",
    val previewText: String = "",
    val cards: List<StoryCardNW> = emptyList(),
)

data class StoriesResult(val stories: List<StoryNW> = emptyList())
