/*
 * Subscribes to the authentication state flow as soon as it is constructed and sends one analytics
 * event each time the state is loading, canceled or blocked. It ignores all other states.
 * Collection runs in a scope owned by this instance.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.nordatra.analytics.domain.model.AnalyticsEvent

class AuthenticationEmailHook(
    authenticationInteractor: AuthenticationInteractor,
    private val analyticsTracker: AnalyticsTracker,
) {
    /**
     * The scope is built from x33.b(). Nothing in this class cancels it.
     */
    private val scope = CoroutineScope(x33.b())

    init {
        authenticationInteractor.getAuthState()
            .onEach { state ->
                when (state) {
                    is AuthState.EmailSentState -> {}
                    // Each tracked state maps to a fixed action id, used exactly as written.
                    AuthState.LoadingState -> {
                        track("email_enter_show_popup_old_user")
                    }
                    AuthState.CanceledState -> {
                        track("email_code_entered_false")
                    }
                    AuthState.BlockedState -> {
                        track("email_code_entered_true")
                    }
                    is AuthState.FailedState -> {}
                    else -> {}
                }
            }
            .launchIn(scope)
    }

    /**
     * Wraps the action id in AnalyticsEvent.Empty and hands it to the tracker.
     */
    private fun track(actionId: String) {
        analyticsTracker.track(
            AnalyticsEvent.Empty(
                actionId = actionId,
            )
        )
    }
}
