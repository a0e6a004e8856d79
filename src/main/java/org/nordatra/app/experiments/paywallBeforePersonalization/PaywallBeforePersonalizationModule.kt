/*
 * create() builds a Koin module that wires up the paywall-before-personalization experiment. Both
 * presenters are factories, so each injection builds a fresh instance. The prefs wrapper, the
 * manager and the experiment are singles, so one instance is shared by everything that resolves
 * them. Constructor arguments are resolved with get() by their parameter types.
 */
package org.nordatra.app.experiments.paywallBeforePersonalization

import org.nordatra.app.App
import org.nordatra.app.experiments.paywallBeforePersonalization.firstOpenBeforePersonalization.PaywallBeforePersonalizationPresenter
import org.nordatra.app.experiments.paywallBeforePersonalization.firstday.card.CardAfterFullRegistrationPresenter
import org.nordatra.app.experiments.paywallBeforePersonalization.manager.ManagerPaywallPersonalization
import org.nordatra.paywalls.experiments.PaywallBeforePersonalizationExperiment
import org.koin.core.module.Module
import org.koin.dsl.module
import android.content.SharedPreferences

object PaywallBeforePersonalizationModule {
    fun create(): Module = module {
        // The entry point does not come from the graph. Callers must pass it as a definition
        // parameter when they resolve this presenter. parentUid is read from App.uid each time the
        // factory runs, not once when the module is created.
        factory { (entryPoint: String) ->
            PaywallBeforePersonalizationPresenter(
                entryPoint = entryPoint,
                di = get(),
                childrenUtils = get(),
                analyticsManager = get(),
                storeInteractor = get(),
                paywallPersonalizationManager = get(),
                preferences = get(),
                paywallBeforePersonalizationExperiment = get(),
                parentUid = App.uid,
                prefs = get()
            )
        }
        factory {
            CardAfterFullRegistrationPresenter(
                di = get(),
                storeInteractor = get(),
                analytics = get(),
                preferences = get(),
                paywallBeforePersonalization = get(),
                childrenUtils = get(),
                realtimeSettings = get()
            )
        }

        // A single wrapper over the SharedPreferences binding, so every consumer reads and writes
        // the same stored flag.
        single {
            PaywallBeforePersonalizationPrefs(
                prefs = get<SharedPreferences>()
            )
        }
        single {
            ManagerPaywallPersonalization(
                childProvider = get(),
                preferences = get(),
                prefs = get()
            )
        }
        single {
            PaywallBeforePersonalizationExperiment(
                baseExperimentDependency = get(),
                childProvider = get(),
                analyticsManager = get(),
                billingInteractor = get()
            )
        }
    }
}
