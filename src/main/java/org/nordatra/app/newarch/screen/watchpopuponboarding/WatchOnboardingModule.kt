/*
 * Builds the Koin module for the watch onboarding popup. It holds one shared
 * WatchOnboardingNavigator, also bound as ReferrerOpener, and a factory that makes a new
 * WatchOnboardingPresenter on each request.
 */
package org.nordatra.app.newarch.screen.watchpopuponboarding

import org.nordatra.app.App
import org.nordatra.app.newarch.screen.watchpopuponboarding.model.WatchOnboardingType
import org.koin.dsl.bind
import org.koin.dsl.module
import org.nordatra.suppport.paywalls.watchonboarding.internal.WatchOnboardingNavigator
import unnamed.ReferrerOpener

object WatchOnboardingModule {

    fun create() =
        module {
            single { WatchOnboardingNavigator(get()) }.bind<ReferrerOpener>()

            // Callers must pass the popup type as a parameter when resolving. The other arguments
            // come from the container, and the uid is read from App.getUid() each time a presenter
            // is made.
            factory { (argPopupType: WatchOnboardingType) ->
                WatchOnboardingPresenter(
                    dependency = get(),
                    storeInteractor = get(),
                    preferences = get(),
                    type = argPopupType,
                    uid = App.getUid()
                )
            }
        }
}
