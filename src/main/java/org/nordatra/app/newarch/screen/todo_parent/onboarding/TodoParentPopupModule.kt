package org.nordatra.app.newarch.screen.todo_parent.onboarding

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

object TodoParentPopupModule {
    fun create(): Module = module {
        // Registered as a Koin view model, so the presenter lives in the view model store.
        viewModel {
            TodoParentPopupPresenter(
                dependency = get(),
                todoRepository = get(),
                childrenUtils = get()
            )
        }
    }
}
