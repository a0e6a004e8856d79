/*
 * Turns task screen actions into analytics events sent through AnalyticsTracker. Most methods send
 * a fixed event name with a small map of task id and a type tag, and recommended and assigned
 * variants share one event name. The scroll method instead builds two nested objects, serializes
 * each with Gson, parses the result into a JSONObject and sends both in one map event. Event names
 * and type pairs live in the companion object, so shared names stay the same everywhere they are
 * used.
 */
package org.nordatra.app.newarch.screen.childtasksandgoals

import com.google.gson.Gson
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.newarch.model.todo.Task
import org.json.JSONObject
import org.koin.core.component.KoinComponent

class TodoAnalyticsFacade(
    private val analyticsTracker: AnalyticsTracker,
    private val gson: Gson
) : KoinComponent {

    /**
     * Shares its event name with trackAssignedTaskOpened; only the type entry, here "type" to
     * "recommended", tells the two apart.
     */
    fun trackRecommendedTaskOpened(taskId: Int) =
        analyticsTracker.trackMap(OPENED_TASK_EVENT_NAME, mapOf("id" to taskId, RECOMMENDED_TYPE_PARAM))

    fun trackAssignedTaskOpened(taskId: Int) =
        analyticsTracker.trackMap(OPENED_TASK_EVENT_NAME, mapOf("id" to taskId, ASSIGNED_TYPE_PARAM))

    fun trackEditedTaskSaved(taskId: Int) =
        analyticsTracker.trackMap(SAVED_EDITED_TASK_EVENT_NAME, mapOf("id" to taskId))

    /**
     * Deletion events carry only the type and no task id.
     */
    fun trackRecommendedTaskDeleted() =
        analyticsTracker.trackMap(DELETED_TASK_EVENT_NAME, mapOf(RECOMMENDED_TYPE_PARAM))

    fun trackAssignedTaskDeleted() =
        analyticsTracker.trackMap(DELETED_TASK_EVENT_NAME, mapOf(ASSIGNED_TYPE_PARAM))

    /**
     * The today and tomorrow empty cards share one event name and differ only in the type value.
     */
    fun trackNoTasksTodayCardShowed() =
        analyticsTracker.trackMap(NO_TASKS_CARD_SHOWED_EVENT_NAME, mapOf("type" to "today"))

    fun trackNoTasksTomorrowCardShowed() =
        analyticsTracker.trackMap(NO_TASKS_CARD_SHOWED_EVENT_NAME, mapOf("type" to "tomorrow"))

    fun trackNoRecommendedTasksCardShowed() =
        analyticsTracker.trackEmpty(NO_RECOMMENDED_TASKS_CARD_VIEW)

    fun trackAddRecommendedTask(taskId: Int) =
        analyticsTracker.trackMap(ASSIGNED_TASK, mapOf("id" to taskId))

    fun trackRecommendedScroll(lastVisibleTask: Task?, lastFullyVisibleTask: Task?) {
        // A missing task is reported with "null" values
        val fullEvent = TrackEvent(
            TrackEntityEvent(
                lastFullyVisibleTask?.id.toString(),
                lastFullyVisibleTask?.title.toString(),
                lastFullyVisibleTask?.reward.toString()
            )
        )
        val partlyEvent = TrackEvent(
            TrackEntityEvent(
                lastVisibleTask?.id.toString(),
                lastVisibleTask?.title.toString(),
                lastVisibleTask?.reward.toString()
            )
        )

        // Gson uses the field names as written, so each value arrives as
        // {"task":{"id","name","stars"}}, with the title under name and the reward under stars;
        // scroll is always the string "1".
        analyticsTracker.track(
            AnalyticsEvent.Map(
                "task_scrolling_by_parent",
                mapOf(
                    "full" to JSONObject(gson.toJson(fullEvent)),
                    "partly" to JSONObject(gson.toJson(partlyEvent)),
                    "scroll" to "1"
                )
            )
        )
    }

    /**
     * Wrapper that gives the serialized JSON its outer task key.
     */
    private class TrackEvent(val task: TrackEntityEvent)

    private class TrackEntityEvent(
        val id: String,
        val name: String,
        val stars: String
    )

    companion object {
        private const val OPENED_TASK_EVENT_NAME = "show_task_detail_by_parent"
        private const val DELETED_TASK_EVENT_NAME = "task_deleting_by_parent"
        private const val SAVED_EDITED_TASK_EVENT_NAME = "task_editing_by_parent"
        private const val NO_TASKS_CARD_SHOWED_EVENT_NAME = "no_assigned_tasks_card_view"
        private const val NO_RECOMMENDED_TASKS_CARD_VIEW = "no_recommended_tasks_card_view"
        private const val ASSIGNED_TASK = "assigned_task"

        private val RECOMMENDED_TYPE_PARAM = Pair("type", "recommended")
        private val ASSIGNED_TYPE_PARAM = Pair("type", "assigned")
    }
}
