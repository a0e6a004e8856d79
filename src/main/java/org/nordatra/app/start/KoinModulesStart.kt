package org.nordatra.app.newarch.koin

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.nordatra.app.newarch.features.promocodes.popup_activate.ActivatePromocodePopUpPresenter
import org.koin.dsl.module

/*
 * Start copy of newarch/koin/MenuModule.kt (menu screens): it holds the definitions whose classes
 * are in the build. Deleted when its holder compiles.
 */

object MenuModule {
    fun createModule(): Module = module {
        viewModel { ActivatePromocodePopUpPresenter(get()) }
    }
}
