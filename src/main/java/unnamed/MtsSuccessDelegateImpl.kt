/*
 * Handles the end of a subscription flow through coroutines on a shared scope. onLaunch stores
 * completion flags and, for two launch targets, signs in with the saved token and then reloads
 * children. onClose marks activation and the shown state, logs the fetched profile id, then picks
 * a route from whether any children exist.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MtsSuccessDelegateImpl(
    private val mtsJuniorExperiment: MtsSubscriptionPresenter,
    private val mtsJuniorPrefs: MtsJuniorPrefs,
    private val authenticationInteractor: AuthenticationInteractor,
    private val childrenInteractor: ChildrenInteractor,
    private val mtsRouter: MtsScreenRouter,
    private val mtsInteractor: MtsInteractor
) : MtsSuccessDelegate {
    private val scope = CoroutineScope(x33.b())

    /**
     * Sign-in runs before the reload so children load for the token's user; only reload failures
     * are swallowed, while a sign-in failure escapes the coroutine.
     */
    private fun reloadByToken() {
        scope.launch {
            authenticationInteractor.signInWithToken(mtsJuniorPrefs.getUserToken())
            try {
                childrenInteractor.reload()
            } catch (_: Exception) {
            }
        }
    }

    override fun onClose() {
        scope.launch {
            mtsJuniorPrefs.setActivated(true)
            mtsJuniorExperiment.markMtsActiveSubscriptionShown()
            mtsInteractor.fetchMtsUserProfileId().also {
                Logger.withTag("MTS_CHECK_PROFILE_UD").debug(it)
            }
            // With children present the router is closed; with none the whole activity finishes.
            if (childrenInteractor.getChildren().isNotEmpty()) {
                mtsRouter.closeRouter()
            } else {
                mtsRouter.finishActivity()
            }
        }
    }

    /**
     * Flags are written synchronously before any reload; a null or other target skips the reload.
     */
    override fun onLaunch(type: LaunchTarget?) {
        mtsJuniorPrefs.setWebSsoComplete(true)
        mtsJuniorPrefs.setPaywallFinished(true)
        if (type == LaunchTarget.DEFAULT_DEEPLINK || type == LaunchTarget.ONLY_AUTH) {
            reloadByToken()
        }
    }
}
