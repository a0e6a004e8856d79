package org.nordatra.app.newarch.model.todo

// TasksHistory model
data class TasksHistory(
    val isCompleted: Boolean,
    val date: String,
    val tasks: List<Task>
)
