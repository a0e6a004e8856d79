package org.nordatra.app.newarch.service.todo.api

import io.reactivex.Single
import org.nordatra.app.newarch.service.todo.api.model.AddGoalRequest
import org.nordatra.app.newarch.service.todo.api.model.AddTaskRequest
import org.nordatra.app.newarch.service.todo.api.model.CloseGoalRequest
import org.nordatra.app.newarch.service.todo.api.model.CommonTasksResponse
import org.nordatra.app.newarch.service.todo.api.model.EncouragementListResponse
import org.nordatra.app.newarch.service.todo.api.model.GoalsHistoryResponse
import org.nordatra.app.newarch.service.todo.api.model.NotifyParentRequest
import org.nordatra.app.newarch.service.todo.api.model.RecommendedTaskResponse
import org.nordatra.app.newarch.service.todo.api.model.RemoveGoalRequest
import org.nordatra.app.newarch.service.todo.api.model.RemoveTaskRequest
import org.nordatra.app.newarch.service.todo.api.model.SendTaskCompleteRequest
import org.nordatra.app.newarch.service.todo.api.model.SendTaskResultPhotoRequest
import org.nordatra.app.newarch.service.todo.api.model.StarBlocksResponse
import org.nordatra.app.newarch.service.todo.api.model.StoriesResponse
import org.nordatra.app.newarch.service.todo.api.model.TaskAndGoalResponse
import org.nordatra.app.newarch.service.todo.api.model.TaskSettingsResponse
import org.nordatra.app.newarch.service.todo.api.model.TasksHistoryResponse
import org.nordatra.app.newarch.service.todo.api.model.UpdateGoalRequest
import org.nordatra.app.newarch.service.todo.api.model.UpdateTaskRequest
import org.nordatra.base.network.BaseBooleanResponse
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface TodoApi {
    /**
     * Retrofit expands the list into one goalTypes pair per element, and it leaves out a null
     * childId, so the default asks for no specific child.
     */
    @GET("/todo/getTasksAndGoalsV2?method=todo.getTasksAndGoalsV2")
    fun getTasksAndGoals(@Query("goalTypes") goalTypes: List<String>,
                         @Query("childId") childId: String? = null): Single<TaskAndGoalResponse>

    /**
     * Takes no goal-type filter but returns the same response model as the filtered call above.
     */
    @GET("/todo/getTasksAndGoalsV3?method=todo.getTasksAndGoalsV3")
    fun getAllTasksAndGoals(@Query("childId") childId: String? = null): Single<TaskAndGoalResponse>

    @POST("/todo/sendTaskResultPhoto?method=todo.sendTaskResultPhoto")
    fun sendTaskResultPhoto(@Body sendTaskResultPhotoRequest: SendTaskResultPhotoRequest): Single<BaseBooleanResponse>

    @POST("/todo/sendTaskComplete?method=todo.sendTaskComplete")
    fun sendTaskComplete(@Body sendTaskCompleteRequest: SendTaskCompleteRequest): Single<BaseBooleanResponse>

    /**
     * The task id goes in the query string under the name id, not in a body.
     */
    @GET("/todo/taskFail?method=todo.taskFail")
    fun sendTaskFailed(@Query("id") taskId: Int): Single<BaseBooleanResponse>

    @GET("/todo/getCommonTasks?method=todo.getCommonTasks")
    fun getCommonTasks(): Single<CommonTasksResponse>

    @POST("/todo/addNewTask?method=todo.addNewTask")
    fun addTask(@Body addTaskRequest: AddTaskRequest): Single<BaseBooleanResponse>

    @POST("/todo/updateTask?method=todo.updateTask")
    fun updateTask(@Body updateTaskRequest: UpdateTaskRequest): Single<BaseBooleanResponse>

    @POST("/todo/addGoal?method=todo.addGoal")
    fun addGoal(@Body addGoalRequest: AddGoalRequest): Single<BaseBooleanResponse>

    @POST("/todo/updateGoal?method=todo.updateGoal")
    fun updateGoal(@Body goalRequest: UpdateGoalRequest): Single<BaseBooleanResponse>

    @GET("/todo/getGoalsHistory?method=todo.getGoalsHistory")
    fun getGoalsHistory(@Query("childId") childId: String): Single<GoalsHistoryResponse>

    @GET("/todo/getTasksHistory?method=todo.getTasksHistory")
    fun getTasksHistory(@Query("childId") childId: String): Single<TasksHistoryResponse>

    @GET("/todo/getTaskSettings?method=todo.getTaskSettings")
    fun getTaskSettings(): Single<TaskSettingsResponse>

    /**
     * The child id is sent under the query name id, not childId as in the other child-scoped
     * calls.
     */
    @GET("/todo/getCompletedChildTaskAndGoals?method=todo.getCompletedChildTaskAndGoals")
    fun getCompletedChildTaskAndGoals(@Query("id") childId: String): Single<TaskAndGoalResponse>

    @POST("/todo/removeGoal?method=todo.removeGoal")
    fun removeGoal(@Body goalRequest: RemoveGoalRequest): Single<BaseBooleanResponse>

    @POST("/todo/removeTask?method=todo.removeTask")
    fun removeTask(@Body taskRequest: RemoveTaskRequest): Single<BaseBooleanResponse>

    @POST("/todo/successScreenClosed?method=todo.successScreenClosed")
    fun notifyParent(@Body taskRequest: NotifyParentRequest): Single<BaseBooleanResponse>

    @POST("/todo/closeGoal?method=todo.closeGoal")
    fun closeGoal(@Body request: CloseGoalRequest): Single<BaseBooleanResponse>

    /**
     * The child id is typed Int here and in the next endpoint, while the encouragement, star-block
     * and recommended-task calls take it as a String.
     */
    @FormUrlEncoded
    @POST("/user/switchTodoEnableState?method=user.switchTodoEnableState")
    fun toggleTodoEnableState(@Field("childId") childId: Int): Single<BaseBooleanResponse>

    @FormUrlEncoded
    @POST("/todo/switchAutoTasksState?method=todo.switchAutoTasksState\n")
    fun switchAutoTasksState(@Field("childId") childId: Int): Single<BaseBooleanResponse>

    /**
     * The form field name uses task_id, unlike the camel-case names of the other fields.
     */
    @FormUrlEncoded
    @POST("/todo/approveTask?method=todo.approveTask")
    fun approveTask(@Field("task_id") taskId: Int): Single<BaseBooleanResponse>

    /**
     * This list is read through a form POST, not a GET, so the child id travels in the request
     * body.
     */
    @FormUrlEncoded
    @POST("/todo/getEncouragementList?method=todo.getEncouragementList")
    fun getEncouragementList(@Field("childId") childId: String): Single<EncouragementListResponse>

    @FormUrlEncoded
    @POST("/todo/setEncouragement?method=todo.setEncouragement")
    fun setEncouragement(@Field("childId") childId: String, @Field("reward") reward: Int,
                         @Field("text") text: String): Single<BaseBooleanResponse>

    @FormUrlEncoded
    @POST("/todo/getStarBlocks?method=todo.getStarBlocks")
    fun getStarBlocks(@Field("childId") childId: String): Single<StarBlocksResponse>

    /**
     * Marks the block named by blockType and blockId as received for the given child. Every field
     * is required.
     */
    @FormUrlEncoded
    @POST("/todo/setStarsReceived?method=todo.setStarsReceived")
    fun setStarsReceived(@Field("childId") childId: String, @Field("blockType") blockType: String,
                         @Field("blockId") blockId: String): Single<BaseBooleanResponse>

    @GET("/todo/getRecommendedTasks?method=todo.getRecommendedTasks")
    fun getRecommendedTasks(@Query("childId") childId: String): Single<RecommendedTaskResponse>

    /**
     * isToday is sent as an Int, so the caller has to turn a boolean into a number. A null reward
     * is left out of the form body by Retrofit.
     */
    @FormUrlEncoded
    @POST("/todo/addRecommendedTask?method=todo.addRecommendedTask")
    fun addRecommendedTask(@Field("childId") childId: String, @Field("taskId") taskId: Int,
                           @Field("isToday") isToday: Int, @Field("reward") reward: Int?): Single<BaseBooleanResponse>

    /**
     * Uses the same childId and taskId field names as the add call, so both can be built from one
     * pair of values.
     */
    @FormUrlEncoded
    @POST("/todo/deleteRecommendedTask?method=todo.deleteRecommendedTask")
    fun deleteRecommendedTask(@Field("childId") childId: String, @Field("taskId") taskId: Int): Single<BaseBooleanResponse>

    /**
     * The token is sent as the query parameter u, and a null locale is left out of the query
     * string.
     */
    @GET("/story/getUserStories?method=story.getUserStories")
    fun getUserStories(@Query("u") token: String, @Query("locale") locale: String? = null): Single<StoriesResponse>
}
