package unnamed

import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.nordatra.app.blockedFunction.BlockedFunctionModule
import org.nordatra.app.blockedFunction.blockedHistory.LockedHistoryFragment
import org.nordatra.app.newarch.screen.historyscreen.HistoryArgs
import org.nordatra.app.newarch.screen.historyscreen.HistoryFragment
import org.nordatra.app.newarch.service.history.historyModule
import org.nordatra.base.navigation.Screen

/**
 * Definitions for location history, one of the modules App starts: newarch/service/history/Modules.kt
 * (historyModule: the history API and repository), blockedFunction/BlockedFunctionModule.kt (the locked history's
 * presenter and the locked functions' analytics) and the history screens that HistoryFunction opens by number
 * (2: the history of a parent who has bought the app or of a watch, with its presenter; 65: the locked history of a
 * parent who has not bought the app).
 */
object HistoryModule {
    fun createModule(): Module = module {
        includes(historyModule, BlockedFunctionModule.create())
        factory { (arguments: HistoryArguments) -> HistoryPresenter(arguments, get(), get(), get(), get(), get(), get(), get(), get()) }
        single(named("screen:2")) { Screen(2) { HistoryFragment.newInstance((it as HistoryArgs).args) } }
        single(named("screen:65")) { Screen(65) { LockedHistoryFragment.newInstance((it as HistoryArgs).args) } }
    }
}
