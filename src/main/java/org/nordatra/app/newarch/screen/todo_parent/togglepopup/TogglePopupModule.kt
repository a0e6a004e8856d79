/*
 * Builds the Koin module that supplies TogglePopupPresenter, pulling each of its four constructor
 * arguments from the Koin graph.
 */
package org.nordatra.app.newarch.screen.todo_parent.togglepopup

import org.nordatra.app.newarch.service.todo.TodoRepository
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.koin.core.module.Module
import org.koin.dsl.module

object TogglePopupModule {

    fun create(): Module {
        return module {
            // A factory definition creates a new presenter every time one is resolved.
            factory {
                TogglePopupPresenter(
                        get<BasePresenterDependency>(),
                        get<TodoRepository>(),
                        get<ChildrenUtils>(),
                        get<ChildrenInteractor>()

                )
            }
        }
    }
}
