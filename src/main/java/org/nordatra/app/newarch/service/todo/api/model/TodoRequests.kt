package org.nordatra.app.newarch.service.todo.api.model

import com.fasterxml.jackson.annotation.JsonProperty

// Jackson names an "is" getter by the rest of its name (or skips it when not boolean), so those
// keys are named here.

data class AddTaskRequest(val task: TaskNW)

data class UpdateTaskRequest(val task: TaskNW)

data class NotifyParentRequest(val task: TaskNW)

data class AddGoalRequest(
    val childId: String,
    val points: Int,
    val title: String,
    val color: String,
    @get:JsonProperty("isBase") val isBase: String?,
)

data class UpdateGoalRequest(val id: Int, val requiredPoints: Int, val title: String, val color: String)

data class RemoveGoalRequest(val goalId: Int)

data class RemoveTaskRequest(val taskId: Int)

data class CloseGoalRequest(val goalId: Int)

data class SendTaskCompleteRequest(val taskId: Int, @get:JsonProperty("isSentToParent") val isSentToParent: Int)

data class SendTaskResultPhotoRequest(val taskId: Int, val photoFormat: String, val photoUrl: String)
