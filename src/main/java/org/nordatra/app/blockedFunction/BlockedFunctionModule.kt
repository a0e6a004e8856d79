/*
 * Koin wiring: a new presenter is built for each injection, while a single facade is shared, with
 * its tracker and billing interactor resolved through get().
 */
package org.nordatra.app.blockedFunction

import org.nordatra.app.blockedFunction.blockedHistory.LockedHistoryPresenter
import org.koin.dsl.module

object BlockedFunctionModule {
    fun create() = module {
        factory { LockedHistoryPresenter(get()) }
        single { BlockedFunctionAnalyticsFacade(get(), get()) }
    }
}
