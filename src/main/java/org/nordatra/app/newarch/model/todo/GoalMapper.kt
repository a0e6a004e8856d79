package org.nordatra.app.newarch.model.todo

import org.nordatra.app.newarch.service.todo.api.model.GoalNW

object GoalMapper {
    fun fromNetwork(source: GoalNW): Goal {
        return with(source) {
            // Null progress gives null currentPoints.
            val currentPoints = currentProgress?.toIntFromFloat()

            // Null strings become empty.
            Goal(
                id,
                requiredPoints,
                title,
                color,
                GoalType.from(type),
                motivationMessage = motivationMessage ?: "",
                completeDate = completeDate ?: "",
                icon = icon ?: "",
                currentPoints = currentPoints
            )
        }
    }
}

/** The progress arrives as the text of a float; it is truncated, and unreadable text gives null. */
private fun String.toIntFromFloat(): Int? = toFloatOrNull()?.toInt()
