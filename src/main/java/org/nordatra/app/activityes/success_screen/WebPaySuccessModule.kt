/*
 * Koin module giving each injection a new presenter, its argument resolved by get().
 */
package org.nordatra.app.activityes.success_screen

import org.koin.dsl.module

object WebPaySuccessModule {
    fun create() = module {
        factory {
            WebPaySuccessSubscriptionPresenter(get())
        }
    }
}
