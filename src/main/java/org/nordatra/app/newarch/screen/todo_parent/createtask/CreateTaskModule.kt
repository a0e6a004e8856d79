/*
 * Registers a Koin factory, so each lookup builds a fresh CreateTaskPresenter. Callers pass the
 * nullable task and the canEdit flag as parameters in that order, and every other dependency is
 * resolved from the graph.
 */
package org.nordatra.app.newarch.screen.todo_parent.createtask

import org.nordatra.app.newarch.model.todo.Task
import org.koin.dsl.module

object CreateTaskModule {
    fun create() = module {
        factory { (task: Task?, canEdit: Boolean) ->
            CreateTaskPresenter(
                dependency = get(),
                todoRepository = get(),
                childUtils = get(),
                errorTextProvider = get(),
                task = task,
                canEdit = canEdit
            )
        }
    }
}
