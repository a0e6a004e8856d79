package org.nordatra.app.newarch.service.todo.api.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A task as the server sends and takes it. Dates are server date strings, dayRepeat the day
 * numbers (1 = Monday), reward a number as text.
 */
data class TaskNW(
    val id: Int = 0,
    val childId: String? = null,
    val checksCount: Int = 0,
    val canBeChangedByChild: Boolean = false,
    val reward: String = "0",
    val title: String = "",
    val description: String? = null,
    val icon: String? = null,
    val color: String? = null,
    val status: String? = null,
    val completed: String? = null,
    val resultImage: String? = null,
    val activeFrom: String? = null,
    val activeTo: String? = null,
    val duration: String? = null,
    val repeat: String? = null,
    val dayRepeat: List<Int>? = null,
    val ext: String? = null,
    @get:JsonProperty("isRecommended") val isRecommended: Boolean = false,
    val accepted: Boolean = true,
    val completeDate: String? = null,
    val taskType: String? = null,
    val image: String? = null,
    val media: MediaNW? = null,
)

data class MediaNW(
    val type: String? = null,
    val url: String? = null,
    val cover: String? = null,
    val imageUrl: String? = null,
)

data class GoalNW(
    val id: Int = 0,
    val requiredPoints: Int = 0,
    val title: String = "",
    val color: String = "",
    val type: String? = null,
    val motivationMessage: String? = null,
    val completeDate: String? = null,
    val icon: String? = null,
    val currentProgress: String? = null,
    val isBase: Boolean = false,
)
