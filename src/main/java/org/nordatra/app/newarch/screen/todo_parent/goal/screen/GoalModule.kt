/*
 * Registers a Koin factory that builds a new GoalPresenter on every lookup, taking the Goal from
 * the parameters passed at injection time and resolving the other five dependencies from the
 * container.
 */
package org.nordatra.app.newarch.screen.todo_parent.goal.screen

import org.nordatra.app.newarch.model.todo.Goal
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.newarch.service.todo.TodoRepository
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.utils.ResourceWrapper
import org.nordatra.family.parent.ChildrenUtils
import org.koin.core.module.Module
import org.koin.dsl.module

object GoalModule {

    fun create(): Module {
        return module {
            // The caller must supply the Goal as the injection parameter, so each screen gets a
            // presenter bound to its own goal.
            factory { (goal: Goal) ->
                GoalPresenter(
                    dependency = get(),
                    goal = goal,
                    resourceWrapper = get(),
                    childrenUtils = get(),
                    todoRepository = get(),
                    preferences = get()
                )
            }
        }
    }
}
