package org.nordatra.app.newarch.service.todo

import io.reactivex.Maybe
import org.nordatra.app.newarch.model.todo.TaskSettings

/**
 * Local store of the task settings; an empty Maybe means nothing fresh is stored.
 */
interface TodoLocalGateway {
    fun getTaskSettings(): Maybe<TaskSettings>

    fun saveSettings(settings: TaskSettings)
}
