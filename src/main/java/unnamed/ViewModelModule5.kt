/*
 * Koin module that registers AddGoalPopupPresenter as a view model with three resolved
 * dependencies.
 */
package unnamed

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

object ViewModelModule {
    fun createModule() = module {
        viewModel { AddGoalPopupPresenter(get(), get(), get()) }
    }
}
