/*
 * Copies the colors and icons of the task settings through unchanged and parses the reward and
 * goal strings into whole numbers.
 */
package unnamed

import org.nordatra.app.newarch.service.todo.api.model.TaskSettingsResult

internal object TaskSettingsMapper : (TaskSettingsResult) -> SoundAroundSettings {

    override fun invoke(taskSettings: TaskSettingsResult): SoundAroundSettings {
        // A value that does not parse becomes 0, and parsed values are truncated toward zero, so
        // "2.9" becomes 2 and "-1.5" becomes -1.
        return SoundAroundSettings(
            taskSettings.colors,
            taskSettings.icons,
            taskSettings.rewards.map { it.toFloatOrNull() ?: 0f }.map(Float::toInt),
            taskSettings.goals.map { it.toFloatOrNull() ?: 0f }.map(Float::toInt),
        )
    }
}
