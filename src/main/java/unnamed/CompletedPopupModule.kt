/*
 * Koin module that creates a new CompletedPopupPresenter on every request, taking the task and id
 * as injection parameters and resolving repositories, preferences and the dependency from the
 * container; KoinInjectionModule is constructed directly.
 */
package unnamed

import org.nordatra.app.newarch.screen.todoparent.completedpopuptask.CompletedPopupPresenter
import org.koin.core.module.Module as KoinModule
import org.koin.dsl.module as buildModule

object CompletedPopupModule {

    fun createModule(): KoinModule = buildModule {

        factory { (task: TodoTask, id: String) ->
            CompletedPopupPresenter(
                task,
                id,
                get<ChildTaskRepository>(),
                KoinInjectionModule(),
                get<ChildrenRepository>(),
                get<AppPreferences>(),
                get<Dependency>()
            )
        }
    }
}
