/*
 * Registers a Koin factory that builds a new CreateGoalPresenter on every request. The goal and
 * source string arrive as call-time parameters, while the other three dependencies come from the
 * container.
 */
package org.nordatra.app.newarch.screen.todo_parent.creategoal

import org.nordatra.app.newarch.model.todo.Goal
import org.nordatra.app.newarch.service.todo.TodoRepository
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.family.parent.ChildrenUtils
import org.koin.dsl.module

object CreateGoalModule {
    fun create() = module {
        factory { (goal: Goal?, from: String?) ->
            CreateGoalPresenter(
                dependency = get<BasePresenterDependency>(),
                todoRepository = get<TodoRepository>(),
                childrenUtils = get<ChildrenUtils>(),
                goal = goal,
                from = from
            )
        }
    }
}
