/*
 * Registers a Koin factory that builds a new EditTaskPresenter for each request. The Task comes in
 * as a call-time parameter, and every other constructor dependency is resolved from the container.
 */
package org.nordatra.app.newarch.screen.todo_parent.edit_task

import org.nordatra.app.newarch.model.todo.Task
import org.koin.core.module.Module
import org.koin.dsl.module

object EditTaskModule {

    fun create(): Module {
        return module {
            factory { (task: Task) ->
                EditTaskPresenter(
                    dependency = get(),
                    todoRepository = get(),
                    childUtils = get(),
                    errorTextProvider = get(),
                    task = task,
                    todoAnalytics = get()
                )
            }
        }
    }

}
