package org.nordatra.app.newarch.koin

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.nordatra.app.newarch.features.promocodes.popup_activate.ActivatePromocodePopUpPresenter
import org.koin.dsl.module

/*
 * Start copies of newarch/koin/AnalyticsModule.kt (analytics API, repository, tracker, screen
 * tracker) and newarch/koin/MenuModule.kt (menu screens): each holds the definitions whose classes
 * are in the build. Deleted when their holders compile.
 */

object AnalyticsModule {
    fun createModule(): Module = module { }
}

object MenuModule {
    fun createModule(): Module = module {
        viewModel { ActivatePromocodePopUpPresenter(get()) }
    }
}
