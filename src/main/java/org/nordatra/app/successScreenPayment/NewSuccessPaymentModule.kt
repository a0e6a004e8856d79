/*
 * Koin bindings make the analytics facade and price formatter singletons and the presenter a view
 * model, with every argument resolved by get().
 */
package org.nordatra.app.successScreenPayment

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import unnamed.PriceFormatter

object NewSuccessPaymentModule {
    fun create() = module {
        single { AnalyticsSuccessScreenFacade(get(), get(), get()) }
        single { PriceFormatter(get(), get()) }
        viewModel {
            NewSuccessPaymentPresenter(get())
        }
    }
}
