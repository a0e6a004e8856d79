/*
 * Registers CorrectLocationPresenter as a Koin ViewModel built from the shared presenter
 * dependency and UserManager, which the activity obtains through its viewModel delegate.
 */
package org.nordatra.app.activityes.correct_location

import org.nordatra.auth.UserManager
import org.nordatra.base.mvp.BasePresenterDependency
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

object CorrectLocationModule {

    fun create() = module {

        viewModel {
            CorrectLocationPresenter(
                get<BasePresenterDependency>(),
                get<UserManager>(),
            )
        }
    }
}
