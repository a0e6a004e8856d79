package unnamed

import android.content.SharedPreferences
import org.koin.core.module.Module
import org.koin.dsl.module
import org.koin.core.qualifier.named
import org.nordatra.app.newarch.screen.phonecall.finish.CallFinishPresenter
import org.nordatra.app.newarch.screen.phonecall.onboarding.CallOnboardingFragment
import org.nordatra.base.navigation.Screen
import org.nordatra.call_screening.parent.whitelist.useCase.WhitelistInteractor
import org.nordatra.call_screening.parent.whitelist.useCase.WhitelistPrefs

/**
 * Definitions for calls, one of the modules App starts. Their holders join here as they come
 * into the build: call_screening/parent/CallScreeningModule.kt, screen/phonecall/CallModule.kt.
 * Until CallScreeningModule compiles (its explanation and onboarding screens and WhitelistStarter are missing; its
 * MissedCallsAnalytics is the built unnamed.MissedCallsAnalytics, which App's start modules define), its whitelist
 * prefs and interactor stand here, as it defines them.
 */
object CallsModule {
    fun createModule(): Module = module {
        single<WhitelistPrefs> { WhitelistPrefs(get<SharedPreferences>()) }
        single<WhitelistInteractor> { WhitelistInteractor(get(), get(), get(), get(), get()) }
        // The sheet after a call to the child, as CallModule defines it (CallModule itself does not compile: its
        // CallUtils, onboarding and edit presenters are missing).
        factory { CallFinishPresenter(basePresenterDependency = get(), childrenUtils = get()) }
        // The sheet that asks for the child's number before a call: dialog 17, which the dialer's presenter opens
        // when it has no number to call.
        factory { CallOnboardingPresenter(get(), get(), get()) }
        single(named("dialog:17")) { Screen(17, isDialog = true) { CallOnboardingFragment.newInstance() } }
    }
}
