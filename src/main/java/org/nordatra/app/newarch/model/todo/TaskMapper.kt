package org.nordatra.app.newarch.model.todo

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.nordatra.app.newarch.service.todo.api.model.TaskNW
import unnamed.TaskDuration

/**
 * Converts tasks between the server form, the app form and the JSON kept in preferences.
 */
object TaskMapper {

    private const val SERVER_DATE_FORMAT = "yyyy-MM-dd"

    private val gson = Gson()

    private fun dateFormat() = SimpleDateFormat(SERVER_DATE_FORMAT, Locale.US)

    /** A missing or unreadable date is taken as null. */
    private fun parseDate(value: String?): Date? =
        value?.takeIf { it.isNotEmpty() }?.let { runCatching { dateFormat().parse(it) }.getOrNull() }

    fun fromNetwork(task: TaskNW): Task = with(task) {
        Task(
            id = id,
            checksCount = checksCount,
            canBeChangedByChild = canBeChangedByChild,
            // The reward arrives as text and is truncated toward zero; unreadable text gives 0.
            reward = reward.toFloatOrNull()?.toInt() ?: 0,
            title = title,
            description = description.orEmpty(),
            icon = icon.orEmpty(),
            color = color.orEmpty(),
            status = status.orEmpty(),
            completed = completed.orEmpty(),
            resultImage = resultImage.orEmpty(),
            // A task without a start date starts today.
            activeFrom = parseDate(activeFrom) ?: Date(),
            activeTo = parseDate(activeTo),
            duration = TaskDuration.fromInnerValue(duration),
            repeat = TaskRepeat.from(repeat),
            dayRepeat = dayRepeat.orEmpty().mapNotNull { DayOfWeek.from(it) },
            ext = ext.orEmpty(),
            isPersistedTask = true,
            isRecommended = isRecommended,
            accepted = accepted,
            competedDate = completeDate.orEmpty(),
            taskType = taskType.orEmpty(),
            image = image.orEmpty(),
            media = media?.let { m ->
                ExtMediaType.from(m.type)?.let {
                    ExtMedia(it, m.url.orEmpty(), m.cover.orEmpty(), m.imageUrl.orEmpty())
                }
            }
        )
    }

    /** A recommended task is an ordinary task marked as recommended. */
    fun fromRecommendedNetwork(task: TaskNW): Task = fromNetwork(task).copy(isRecommended = true)

    fun toNetwork(task: Task, childId: String? = null): TaskNW = with(task) {
        TaskNW(
            id = id,
            childId = childId,
            checksCount = checksCount,
            canBeChangedByChild = canBeChangedByChild,
            reward = reward.toString(),
            title = title,
            description = description,
            icon = icon,
            color = color,
            status = status,
            completed = completed,
            resultImage = resultImage,
            activeFrom = dateFormat().format(activeFrom),
            activeTo = activeTo?.let { dateFormat().format(it) },
            duration = TaskDuration.toInnerValue(duration),
            repeat = repeat.innerValue,
            dayRepeat = dayRepeat.map { it.innerValue },
            ext = ext,
            isRecommended = isRecommended,
            accepted = accepted,
            taskType = taskType,
            image = image
        )
    }

    fun toJsonString(tasks: List<Task>): String = gson.toJson(tasks)

    /** Empty or unreadable JSON gives an empty list. */
    fun fromJsonStringArray(json: String?): List<Task> {
        if (json.isNullOrEmpty()) return emptyList()
        return runCatching {
            gson.fromJson<List<Task>>(json, object : TypeToken<List<Task>>() {}.type)
        }.getOrNull().orEmpty()
    }
}
