package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.app.stepConnection.StepConnectionPrefs

/**
 * Definitions for onboarding, one of the modules App starts. Their holders join here as they come
 * into the build: features/pingoOnboarding/PingoOnboardingModule.kt, screen/todo_parent/onboarding/TodoParentPopupModule.kt,
 * stepConnection/StepConnectionModule.kt (StepConnectionPrefs, in).
 */
object OnboardingModule {
    fun createModule(): Module = module {
        single { StepConnectionPrefs(get()) }
        single<ConnectionPreferences> { get<StepConnectionPrefs>() }
    }
}
