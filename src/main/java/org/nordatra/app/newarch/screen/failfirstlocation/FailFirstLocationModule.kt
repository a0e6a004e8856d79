/*
 * Registers a Koin view-model factory for FailFirstLocationPresenter. Each of its five constructor
 * arguments is resolved by type from the container, so their order must match the constructor.
 */
package org.nordatra.app.newarch.screen.failfirstlocation

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

object FailFirstLocationModule {

    fun create() = module {
        viewModel {
            FailFirstLocationPresenter(
                get(),
                get(),
                get(),
                get(),
                get()
            )
        }

    }
}
