package unnamed

import android.content.SharedPreferences
import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.app.newarch.screen.phonecall.finish.CallFinishPresenter
import org.nordatra.call_screening.parent.whitelist.useCase.WhitelistInteractor
import org.nordatra.call_screening.parent.whitelist.useCase.WhitelistPrefs

/**
 * Definitions for calls, one of the modules App starts. Their holders join here as they come
 * into the build: call_screening/parent/CallScreeningModule.kt, screen/phonecall/CallModule.kt.
 * Until CallScreeningModule compiles (its explanation and onboarding screens, WhitelistStarter and
 * MissedCallsAnalytics are missing), its whitelist prefs and interactor stand here, as it defines them.
 */
object CallsModule {
    fun createModule(): Module = module {
        single<WhitelistPrefs> { WhitelistPrefs(get<SharedPreferences>()) }
        single<WhitelistInteractor> { WhitelistInteractor(get(), get(), get(), get(), get()) }
        // The sheet after a call to the child, as CallModule defines it (CallModule itself does not compile: its
        // CallUtils, onboarding and edit presenters are missing).
        factory { CallFinishPresenter(basePresenterDependency = get(), childrenUtils = get()) }
    }
}
