/*
 * Koin module: each viewModel request builds a new ResubscribeViewModel with its six dependencies
 * resolved by get(), while ResubscribePrefs is one shared single.
 */
package unnamed

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

internal fun createModule() = module {
    viewModel {
        ResubscribeViewModel(
            savedStateHandle = get(),
            userProvider = get(),
            resubscribeParams = get(),
            appDependencies = get(),
            analytics = get(),
            prefs = get(),
        )
    }

    single {
        ResubscribePrefs(preferences = get())
    }
}
