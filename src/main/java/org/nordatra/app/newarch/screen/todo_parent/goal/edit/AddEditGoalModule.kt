/*
 * Registers a Koin factory that builds a new AddEditGoalPresenter on each request.
 */
package org.nordatra.app.newarch.screen.todo_parent.goal.edit

import org.nordatra.app.newarch.model.todo.Goal
import org.nordatra.app.newarch.service.todo.TodoRepository
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.family.parent.ChildrenUtils
import org.koin.core.module.Module
import org.koin.dsl.module

object AddEditGoalModule {

    fun create(): Module {
        return module {
            // The goal comes as a call-time parameter, and null selects create mode.
            factory { (goal: Goal?) ->
                AddEditGoalPresenter(get(), get(), get(), goal)
            }
        }

    }

}
