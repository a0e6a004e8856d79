/*
 * Declares the Koin bindings for the child tasks and goals screen, sharing the repository,
 * interactor and analytics facade, and building the presenter from its arguments.
 */
package org.nordatra.app.newarch.screen.childtasksandgoals

import org.koin.dsl.module

object ChildTaskAndGoalModule {

    fun create() = module {
        single { TodoAnalyticsFacade(get(), get()) }

        single { ActiveTasksRepository(get(), get()) }
        // Bound under the interface type, so consumers ask for the interface and get the one
        // shared implementation.
        single<CurrentChildActiveTasksInteractor> { CurrentChildActiveTasksInteractorImpl(get()) }

        // A factory, so each request builds a new presenter; callers must pass
        // ChildTasksAndGoalsArguments as the definition parameter.
        factory { (args: ChildTasksAndGoalsArguments) ->
            ChildTaskAndGoalPresenter(
                get(),
                get(),
                get(),
                get(),
                args,
                get(),
                get(),
                get(),
                get(),
                get(),
                get()
            )
        }
    }
}
