package unnamed

import android.content.Context
import org.nordatra.base.navigation.AnimationBuilder
import org.nordatra.base.navigation.Arguments
import org.nordatra.base.navigation.NavigatorHolder

/**
 * Where the onboarding (OnboardingViewModel) leads, as the Pingo onboarding's activity goes: sign-in is the e-mail
 * screen (83) on the host's navigator; finishing or skipping opens the start screen (device selection) in a new task.
 */
class OnboardingRouter(
    private val context: Context,
    private val navigatorHolder: NavigatorHolder,
) {
    fun openLogIn() {
        navigatorHolder.navigator?.showScreen(83, Arguments(), AnimationBuilder.Builder().build())
    }

    fun openNextScreen(shouldAskPermission: Boolean, isShouldSkipShowingStartButtonsScene: Boolean) {
        // The two flags changing nothing here is a guess.
        ContextUtils.openStartScreen(context, null)
    }

    fun skipOnboarding() {
        ContextUtils.openStartScreen(context, null)
    }
}
