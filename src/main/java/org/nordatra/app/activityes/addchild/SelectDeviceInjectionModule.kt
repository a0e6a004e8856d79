/*
 * Builds a Koin module that registers one shared instance each of the select-device presenter and
 * the first-session progress cleaner, with every constructor argument resolved from the container
 * through get().
 */
package org.nordatra.app.activityes.addchild

import org.koin.core.module.Module
import org.koin.dsl.module

object SelectDeviceInjectionModule {

    /**
     * Each call returns a new Module, so the caller should load it only once, or the definitions
     * are declared again.
     */
    fun create(): Module = module {
        // Koin creates a single on first request and then reuses it; any get() below without a
        // matching definition fails at that moment.
        single {
            SelectDevicePresenter(
                    basePresenterDependency = get(),
                    connectChildInteractor = get(),
                    apiErrorTextProvider = get(),
                    preferences = get(),
                    userManager = get(),
                    coroutineDispatchers = get(),
                    analyticsFacade = get(),
                    onboardingFacade = get(),
                    supportStarter = get(),
                    megafonRepository = get(),
                    megafonPrefs = get(),
                    kcellPrefs = get(),
                    codeFromDeeplinkActivator = get(),
                    familyConnectPrefs = get(),
                    billingInteractor = get(),
                    mtsJrCodeFromDeeplinkActivator = get(),
                    mtsJuniorPrefs = get(),
                    appsFlyerPrefs = get(),
                    questionnaireAnalytics = get(),
                    marketingWatchDeeplinkActivator = get(),
                    marketingWatchPrefs = get(),
                    appsFlyerConversionHandler = get(),
                    stepRegisterWithoutDeeplinksExperiment = get(),
                    mtsSelectDeviceBannerExperiment = get(),
                    childrenInteractor = get()
            )
        }

        // The cleaner keeps its last-usage time in the SharedPreferences resolved here.
        single {
            FirstSessionProgressCleaner(
                    sharedPrefs = get(),
                    connectChildInteractor = get(),
                    preferences = get(),
                    childrenInteractor = get()
            )
        }
    }
}
