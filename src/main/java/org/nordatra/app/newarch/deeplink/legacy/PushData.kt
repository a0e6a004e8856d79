/*
 * Gson model of a push's data block: an action string plus an optional child id, task, goal and
 * web URL, read from the JSON keys named in @SerializedName.
 */
package org.nordatra.app.newarch.deeplink.legacy

import com.google.gson.annotations.SerializedName

import org.nordatra.app.newarch.service.todo.api.model.GoalNW
import org.nordatra.app.newarch.service.todo.api.model.TaskNW

class PushData (
    @SerializedName("action") val action: String,
    @SerializedName("childId") val childId: Int?,
    @SerializedName("task") val task: TaskNW?,
    @SerializedName("goal") val goal: GoalNW?,
    @SerializedName("weburl") val url: String?
)
