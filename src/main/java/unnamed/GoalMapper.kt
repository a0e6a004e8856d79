package unnamed

import org.nordatra.app.newarch.service.todo.api.model.GoalNW

object GoalMapper {
    fun map(source: GoalNW): Badge {
        return with(source) {
            // Null progress gives null currentPoints.
            val currentPoints = currentProgress?.toIntFromFloat()

            // Null strings become empty; openDate comes from completeDate.
            Badge(
                id,
                requiredPoints,
                title,
                color,
                GoalTypeMapper.map(type),
                motivationMessage = motivationMessage ?: "",
                openDate = completeDate ?: "",
                icon = icon ?: "",
                currentPoints = currentPoints
            )
        }
    }
}
