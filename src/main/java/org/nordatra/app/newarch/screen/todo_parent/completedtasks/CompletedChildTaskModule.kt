/*
 * Registers a Koin factory that builds a new completed-tasks presenter for each request, from the
 * given child, task id and push flag.
 */
package org.nordatra.app.newarch.screen.todo_parent.completedtasks

import org.nordatra.family.parent.Child
import org.koin.dsl.module

object CompletedChildTaskModule {
    fun create() = module {
        factory { (child: Child, selectedTaskId: Int?, fromPush: Boolean) ->
            CompletedChildTaskPresenter(
                get(), get(), get(),
                child, selectedTaskId, fromPush,
                get()
            )
        }
    }
}
