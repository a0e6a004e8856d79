package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.app.stepConnection.StepConnectionAnalyticsFacade
import org.nordatra.app.stepConnection.StepConnectionPrefs
import org.nordatra.app.stepConnection.instructionPopup.InstructionPopupPresenter

/**
 * Definitions for onboarding, one of the modules App starts. Their holders join here as they come
 * into the build: features/pingoOnboarding/PingoOnboardingModule.kt, screen/todo_parent/onboarding/TodoParentPopupModule.kt,
 * stepConnection/StepConnectionModule.kt (StepConnectionPrefs, its analytics and the instruction popup's presenter, in;
 * StepConnectionPresenter is not in the build).
 */
object OnboardingModule {
    fun createModule(): Module = module {
        single { StepConnectionPrefs(get()) }
        single<ConnectionPreferences> { get<StepConnectionPrefs>() }
        single { StepConnectionAnalyticsFacade(get()) }
        factory { InstructionPopupPresenter(get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    }
}
