package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.app.experiments.mtsJuniorExperiment.MtsJuniorPrefs
import org.nordatra.app.experiments.mtsJuniorExperiment.deeplinkActivator.MtsJrCodeFromDeeplinkActivator
import org.nordatra.app.stepConnection.StepConnectionModule
import org.nordatra.app.stepConnection.StepConnectionPrefs

/**
 * Definitions for onboarding, one of the modules App starts. Their holders join here as they come
 * into the build: features/pingoOnboarding/PingoOnboardingModule.kt, screen/todo_parent/onboarding/TodoParentPopupModule.kt,
 * stepConnection/StepConnectionModule.kt (step connection's prefs, analytics and presenters, with the MTS Junior
 * code its presenter watches for).
 */
object OnboardingModule {
    fun createModule(): Module = module {
        includes(StepConnectionModule.create())
        single<ConnectionPreferences> { get<StepConnectionPrefs>() }
        single { MtsJuniorPrefs(get()) }
        single { MtsJrCodeFromDeeplinkActivator(get(), get(), get(), get()) }
    }
}
