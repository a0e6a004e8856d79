/*
 * Registers the presenter with Koin as a view model. It takes the Goal as a runtime parameter and
 * resolves the other two dependencies from the container.
 */
package org.nordatra.app.newarch.screen.todo_parent.goal.remove

import org.nordatra.app.newarch.model.todo.Goal
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

object RemoveGoalModule {

    fun create() = module {
        viewModel { (goal: Goal) ->
            RemoveGoalPresenter(
                dependency = get(),
                todoRepository = get(),
                goal = goal,
            )
        }
    }
}
