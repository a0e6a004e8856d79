package org.nordatra.app.newarch.service.todo

import io.reactivex.Completable
import io.reactivex.Single
import org.nordatra.app.newarch.model.todo.CommonTask
import org.nordatra.app.newarch.model.todo.Goal
import org.nordatra.app.newarch.model.todo.GoalType
import org.nordatra.app.newarch.model.todo.Task
import org.nordatra.app.newarch.model.todo.TaskAndGoalContainer
import org.nordatra.app.newarch.model.todo.TaskSettings
import org.nordatra.app.newarch.model.todo.TasksHistoryContainer
import org.nordatra.app.newarch.model.todo.UserStories
import org.nordatra.auth.StarBlocks

/**
 * Writes return Completable and reads return Single. Children are identified by a String id, tasks
 * and goals by an Int.
 */
interface TodoRemoteGateway {

    /**
     * Обновляет задачу.
     */
    fun updateTask(task: Task): Completable

    /**
     * Обновляет цель.
     */
    fun updateGoal(goal: Goal): Completable

    /**
     * Добавляет задачу
     */
    fun addTask(task: Task, childId: String): Completable

    /**
     * Добавляет цель
     */
    fun addGoal(goal: Goal, childId: String): Completable

    /**
     * Закрывает цель
     */
    fun closeGoal(goalId: Int): Completable

    /**
     * Отправка фото с результатом выполнения задачи
     */
    fun sendTaskResultPhoto(taskId: Int, photoUrl: String, photoFormat: String): Completable

    /**
     * Отправка статуса задачи - выполнена
     */
    fun sendTaskComplete(taskId: Int, shouldApprove: Boolean): Completable

    /**
     * Отправка статуса задачи - не выполнена
     */
    fun sendTaskFailed(taskId: Int): Completable

    /**
     * Отправка задачи, что родитель посмотрел
     */
    fun notifyParent(task: Task): Completable

    /**
     * Возвращает историю задач
     */
    fun getTasksHistory(childId: String): Single<TasksHistoryContainer>

    /**
     * Возвращает историю целей
     */
    fun getGoalsHistory(childId: String): Single<List<Goal>>

    /**
     * Возвращает задачи и цели
     */
    fun getTasksAndGoals(filter: List<GoalType>, childId: String?): Single<TaskAndGoalContainer>

    /**
     * Возвращает стандартные задачи
     */
    fun getCommonTasks(): Single<List<CommonTask>>

    /**
     * Удаляет цель
     */
    fun removeGoal(goalId: Int): Completable

    /**
     * Удаляет задачу
     */
    fun removeTask(taskId: Int): Completable

    /**
     * Returns the encouragement texts for a child.
     */
    fun getEncouragements(childId: String): Single<List<String>>
    /**
     * Stores an encouragement text together with a reward for the child.
     */
    fun setEncouragement(childId: String, reward: Int, text: String): Completable

    /**
     * Возвращает статистику для профиля (цели + задачи).
     */
    fun getCompletedChildTaskAndGoals(
        childId: String,
    ): Single<TaskAndGoalContainer>

    /**
     * Получаем рекомендованные задачи
     */
    fun getRecommendedTasks(childId: String): Single<List<Task>>

    /**
     * Добавляет рекомендованная задача
     */
    fun addRecommendedTask(
        childId: String,
        taskId: Int,
        isToday: Boolean,
        reward: Int?,
    ): Completable

    /**
     * Removes a recommended task for the child, the reverse of addRecommendedTask.
     */
    fun deleteRecommendedTask(
        childId: String,
        taskId: Int,
    ): Completable

    /**
     * Получаем все задачи и цели
     */
    fun getAllTaskAndGoals(
        childId: String?,
    ): Single<TaskAndGoalContainer>

    /**
     * Returns the star blocks for a child.
     */
    fun getStarBlocks(childId: String): Single<List<StarBlocks>>
    /**
     * Approves a task by id. This is a separate call from the shouldApprove flag of
     * sendTaskComplete.
     */
    fun approveTask(taskId: Int): Completable
    /**
     * The block type and block id are both passed as plain strings.
     */
    fun setStarBlocks(
        childId: String,
        blockType: String,
        blockId: String,
    ): Completable

    /**
     * Возвращает настройки для задач
     */
    fun getTaskSettings(): Single<TaskSettings>

    /**
     * Переключает автозадачи для ребенка
     */
    fun switchAutoTasksState(childId: String): Completable

    /**
     * Вкл/выкл задачи
     */
    fun toggleTodoEnableState(childId: String): Completable

    /**
     * Возвращает истории пользователя
     */
    fun getUserStories(token: String, locale: String): Single<List<UserStories>>
}
