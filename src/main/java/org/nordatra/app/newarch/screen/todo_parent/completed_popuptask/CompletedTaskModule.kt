/*
 * Registers a Koin factory that builds a new CompletedTaskPresenter on each request from a task
 * and a source string passed as parameters.
 */
package org.nordatra.app.newarch.screen.todo_parent.completed_popuptask

import org.nordatra.app.newarch.model.todo.Task
import org.koin.core.module.Module
import org.koin.dsl.module

object CompletedTaskModule {

    fun create(): Module {
        return module {
            factory { (task: Task, from: String) ->
                CompletedTaskPresenter(
                    task,
                    from,
                    todoRepository = get(),
                    taskSharingService = TaskSharingService(),
                    childrenUtils = get(),
                    preferences = get(),
                    dependency = get()
                )
            }
        }
    }
}
