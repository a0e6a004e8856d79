package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for onboarding, one of the modules App starts. Their holders join here as they come
 * into the build: features/pingoOnboarding/PingoOnboardingModule.kt, screen/todo_parent/onboarding/TodoParentPopupModule.kt.
 */
object OnboardingModule {
    fun createModule(): Module = module { }
}
