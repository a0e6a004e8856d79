package org.nordatra.app.newarch.service.todo.api.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.google.gson.Gson
import org.nordatra.base.network.BaseResponse

/**
 * The todo responses: the envelope's result is read into its result class through Gson. The
 * envelope reads the result while it is built, so the class comes from the override, not a field.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
abstract class TodoResponse<T : Any>(delegate: Map<String, Any?>) : BaseResponse<T>(delegate) {
    protected fun <R> read(result: Any, type: Class<R>): R = Gson().let { it.fromJson(it.toJsonTree(result), type) }
}

class TaskAndGoalResponse @JsonCreator constructor(delegate: Map<String, Any?>) : TodoResponse<TaskAndGoalResult>(delegate) {
    override fun handleResult(result: Any) = read(result, TaskAndGoalResult::class.java)
}

class CommonTasksResponse @JsonCreator constructor(delegate: Map<String, Any?>) : TodoResponse<CommonTasksResult>(delegate) {
    override fun handleResult(result: Any) = read(result, CommonTasksResult::class.java)
}

class EncouragementListResponse @JsonCreator constructor(delegate: Map<String, Any?>) : TodoResponse<EncouragementListResult>(delegate) {
    override fun handleResult(result: Any) = read(result, EncouragementListResult::class.java)
}

class GoalsHistoryResponse @JsonCreator constructor(delegate: Map<String, Any?>) : TodoResponse<GoalsHistoryResult>(delegate) {
    override fun handleResult(result: Any) = read(result, GoalsHistoryResult::class.java)
}

class TasksHistoryResponse @JsonCreator constructor(delegate: Map<String, Any?>) : TodoResponse<TasksHistoryResult>(delegate) {
    override fun handleResult(result: Any) = read(result, TasksHistoryResult::class.java)
}

class TaskSettingsResponse @JsonCreator constructor(delegate: Map<String, Any?>) : TodoResponse<TaskSettingsResult>(delegate) {
    override fun handleResult(result: Any) = read(result, TaskSettingsResult::class.java)
}

class StarBlocksResponse @JsonCreator constructor(delegate: Map<String, Any?>) : TodoResponse<StarBlocksResult>(delegate) {
    override fun handleResult(result: Any) = read(result, StarBlocksResult::class.java)
}

class RecommendedTaskResponse @JsonCreator constructor(delegate: Map<String, Any?>) : TodoResponse<TaskResult>(delegate) {
    override fun handleResult(result: Any) = read(result, TaskResult::class.java)
}

class StoriesResponse @JsonCreator constructor(delegate: Map<String, Any?>) : TodoResponse<StoriesResult>(delegate) {
    override fun handleResult(result: Any) = read(result, StoriesResult::class.java)
}
