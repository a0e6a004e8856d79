/*
 * Routes an email-verification view to screens through the navigator held by navigatorHolder.
 * close replaces the current screen with FamilyConnectFragment. showEmailScreen starts the
 * input-code timer, then opens old-user confirmation for the given email. Both calls open nothing
 * when the holder has no navigator.
 */
package unnamed

import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.app.activityes.secondParent.connectFromSelectDevice.FamilyConnectFragment

class AuthExperimentRouter(
    private val authenticationExperimentNavigator: AuthenticationExperimentNavigator,
    private val navigatorHolder: NavigatorHolder,
    private val inputCodeTimer: PeriodicTimer,
) : EmailVerificationView {

    override fun close() {
        // The fragment is shown with empty BaseArgs.
        navigatorHolder.navigator?.showScreen(
            FamilyConnectFragment(),
            BaseArgs(),
        )
    }

    override fun showEmailScreen(email: String, onBack: () -> Unit) {
        // The timer starts before the navigator is checked, so it runs even when no screen opens.
        inputCodeTimer.start()

        // Without a navigator, nothing opens. Completion uses the activity passed
        // into this lambda.
        navigatorHolder.navigator?.navigate { activity ->
            authenticationExperimentNavigator.startOldUserConfirmation(
                mail = email,
                onBack = onBack,
                onAccountRestored = {
                    AuthCompletion.complete(activity)
                },
            )
        }
    }
}
