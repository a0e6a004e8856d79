package unnamed

import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.nordatra.app.blockedFunction.BlockedFunctionModule
import org.nordatra.app.blockedFunction.blockedHistory.LockedHistoryFragment
import org.nordatra.app.newarch.screen.historyscreen.HistoryArgs
import org.nordatra.app.newarch.screen.historyscreen.HistoryFragment
import org.nordatra.app.newarch.screen.historyscreen.datepicker.DatePickerDialogArgs
import org.nordatra.app.newarch.screen.historyscreen.datepicker.DatePickerFragment
import org.nordatra.app.newarch.service.history.historyModule
import org.nordatra.base.navigation.Screen
import org.nordatra.sources.paywalls.container.internal.supercontainer.PaywallSuperContainerFragment

/**
 * Definitions for location history, one of the modules App starts: newarch/service/history/Modules.kt
 * (historyModule: the history API and repository), blockedFunction/BlockedFunctionModule.kt (the locked history's
 * presenter and the locked functions' analytics) and the history screens that HistoryFunction opens by number
 * (2: the history of a parent who has bought the app or of a watch, with its presenter; 65: the locked history of a
 * parent who has not bought the app), and the date picker that screen 2's date tab opens as dialog 1, with its presenter.
 */
object HistoryModule {
    fun createModule(): Module = module {
        includes(historyModule, BlockedFunctionModule.create())
        factory { (arguments: HistoryArguments) -> HistoryPresenter(arguments, get(), get(), get(), get(), get(), get(), get(), get()) }
        single(named("screen:2")) { Screen(2) { HistoryFragment.newInstance((it as HistoryArgs).args) } }
        factory<DatePickerPresenter>(definition = SecondaryViewModelDefinition)
        single(named("dialog:1")) { Screen(1, isDialog = true) { DatePickerFragment.newInstance((it as DatePickerDialogArgs).args) } }
        single(named("screen:65")) { Screen(65) { LockedHistoryFragment.newInstance((it as HistoryArgs).args) } }
        // Screen 8, the function's buy screen that the history opens for a parent who has not bought the app (its
        // "Yesterday", "Date" and bonus): the first commit names no fragment for it; the paywall that takes a trigger
        // and a referrer stands there, with the subscription's trigger as the locked history's unlock opens it.
        single(named("screen:8")) {
            Screen(8) { PaywallSuperContainerFragment.create(WatchConnectionParams(PaywallTrigger.Subscription, ReferrerInfo((it as ReferrerEvent).referrer))) }
        }
    }
}
