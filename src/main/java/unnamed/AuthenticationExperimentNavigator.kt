/*
 * Drives an email-based account restore and sign-up flow by pushing screens onto whatever screen
 * navigator the holder publishes. Every navigation call launches a coroutine on the main
 * dispatcher. That coroutine suspends until navigatorFlow emits, then shows a fragment tagged by
 * its class name with the shared BaseArgs. The AccountRestorer entry points store the caller's
 * callbacks in fields, and later screen actions fire them through invokeOnAccountRestored and
 * onLicenseAccepted. Each entry point overwrites the stored callback, so only the most recent
 * caller is notified.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.nordatra.auth.UserManager
import org.nordatra.base.navigation.INavigator
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.app.newarch.screen.authentication.approvemail.ApproveMailFragment
import org.nordatra.app.newarch.screen.authentication.inputcode.InputCodeFragment
import org.nordatra.app.newarch.screen.authentication.inputmail.InputMailFragment
import org.nordatra.app.newarch.screen.authentication.notfoundmail.NotFoundMailFragment
import org.koin.core.component.KoinComponent
import org.koin.java.KoinJavaComponent

/**
 * Навигатор экспериментального сценария авторизации.
 *
 * @param navigatorHolder источник навигатора экрана
 */
class AuthenticationExperimentNavigator(
    private val navigatorHolder: NavigatorHolder
) : AccountRestorer, KoinComponent {

    /**
     * Set by each restore entry point and by startOldUserConfirmation, and a later call replaces
     * an earlier one. It stays null until one of them runs.
     */
    private var onAccountRestored: (() -> Unit)? = null
    /**
     * Set only by acceptLicenseAndRestore and invoked by onLicenseAccepted after the top screen is
     * popped.
     */
    private var onLicenseAccepted: (() -> Unit)? = null

    /**
     * Resolved from Koin on first access, so the lookup happens only when
     * goToOnboardingAndClearBackStack first runs.
     */
    private val navigator: UserManager by lazy { KoinJavaComponent.get(UserManager::class.java) }

    /**
     * Launches run on the main thread, where fragment transactions and fragment manager calls must
     * happen.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main)

    /**
     * Each screen is added on top of the one before it, one back-stack entry a screen.
     */
    private val screenNavigationOptions = BaseArgs()

    /**
     * The tag is the fragment's simple class name, so two shows of the same screen type, e.g.
     * InputMailFragment twice, share one tag.
     */
    private fun INavigator.show(screen: Fragment, options: BaseArgs) =
        showScreen(screen, options, ScreenAnimation.Builder().build(), screen.javaClass.simpleName)

    /**
     * Ожидает первый доступный навигатор экрана.
     */
    private suspend fun waitForRouter() = navigatorHolder.navigatorFlow.first()

    /**
     * Returns at once, and the screen appears only after the holder's flow yields a navigator. The
     * restore variants differ only in screen mode and, for restoreAccountWithArgs, in the options
     * passed.
     */
    override fun restoreAccount(onAccountRestored: () -> Unit) {
        this.onAccountRestored = onAccountRestored
        coroutineScope.launch {
            val screenNavigator = waitForRouter()
            screenNavigator.show(
                InputMailFragment.newInstance(
                    screenMode = NavigationParams.CONFIRMATION_MAIL_FROM_SETTINGS,
                    canGoBack = true
                ),
                screenNavigationOptions
            )
        }
    }

    override fun restoreAccountSilently(onAccountRestored: () -> Unit) {
        this.onAccountRestored = onAccountRestored
        coroutineScope.launch {
            val screenNavigator = waitForRouter()
            screenNavigator.show(
                InputMailFragment.newInstance(
                    screenMode = NavigationParams.CONFIRMATION_MAIL_FROM_DEEPLINK,
                    canGoBack = true
                ),
                screenNavigationOptions
            )
        }
    }

    /**
     * A null customArgs falls back to the shared screenNavigationOptions.
     */
    override fun restoreAccountWithArgs(customArgs: BaseArgs?, onAccountRestored: () -> Unit) {
        this.onAccountRestored = onAccountRestored
        coroutineScope.launch {
            val screenNavigator = waitForRouter()
            screenNavigator.show(
                InputMailFragment.newInstance(
                    screenMode = NavigationParams.REGISTERED,
                    canGoBack = true
                ),
                customArgs ?: screenNavigationOptions
            )
        }
    }

    override fun restoreAccountFromBackup(onAccountRestored: () -> Unit) {
        this.onAccountRestored = onAccountRestored
        coroutineScope.launch {
            val screenNavigator = waitForRouter()
            screenNavigator.show(
                InputMailFragment.newInstance(
                    screenMode = NavigationParams.CONFIRMATION_MAIL_FROM_MENU,
                    canGoBack = true
                ),
                screenNavigationOptions
            )
        }
    }

    override fun acceptLicenseAndRestore(
        canGoBack: Boolean,
        onLicenseAccepted: () -> Unit,
        onAccountRestored: () -> Unit
    ) {
        // The qualified this is needed because the parameters shadow the fields of the same names.
        this@AuthenticationExperimentNavigator.onLicenseAccepted = onLicenseAccepted
        this@AuthenticationExperimentNavigator.onAccountRestored = onAccountRestored
        coroutineScope.launch {
            val screenNavigator = waitForRouter()
            // With canGoBack false, the screen is not closeable and replaces the screens before it.
            if (!canGoBack) screenNavigator.clearStack()
            screenNavigator.show(
                InputMailFragment.newInstance(
                    screenMode = NavigationParams.NEW_USER,
                    canGoBack = canGoBack
                ),
                screenNavigationOptions
            )
        }
    }

    /**
     * Delegates to the KoinComponent default implementation.
     */
    override fun getKoin() = super<KoinComponent>.getKoin()

    /**
     * Finishes through the screen navigator once one is available, not through this object.
     */
    fun finish() {
        coroutineScope.launch {
            val screenNavigator = waitForRouter()
            screenNavigator.finish()
        }
    }

    /**
     * Pushes the approve-mail screen on top, forwarding the mail and mode unchanged.
     */
    fun goToApproveMail(mail: String, screenMode: NavigationParams) {
        coroutineScope.launch {
            val screenNavigator = waitForRouter()
            screenNavigator.show(
                ApproveMailFragment.newInstance(mail, screenMode),
                screenNavigationOptions
            )
        }
    }

    /**
     * Pushes the not-found screen for the given mail on top of the current stack.
     */
    fun goToNotFoundMail(mail: String) {
        coroutineScope.launch {
            val screenNavigator = waitForRouter()
            screenNavigator.show(NotFoundMailFragment.newInstance(mail), screenNavigationOptions)
        }
    }

    /**
     * The stack is cleared first, then updateUserData is called with null and a fixed string. No
     * fragment is shown here.
     */
    fun goToOnboardingAndClearBackStack() {
        coroutineScope.launch {
            val screenNavigator = waitForRouter()
            screenNavigator.clearStack()
            navigator.updateUserData(null, "auth_not_found_mail")
        }
    }

    /**
     * Does nothing if no entry point has stored a callback yet.
     */
    fun invokeOnAccountRestored() {
        onAccountRestored?.invoke()
    }

    /**
     * Removes the top back-stack entry once a navigator is available.
     */
    fun onBackClicked() {
        coroutineScope.launch {
            val screenNavigator = waitForRouter()
            screenNavigator.popBackStack()
        }
    }

    /**
     * The mode passed here reaches InputCodeFragment, e.g. REGISTERED from
     * startOldUserConfirmation.
     */
    fun onCodeRequested(mail: String, screenMode: NavigationParams) {
        coroutineScope.launch {
            val screenNavigator = waitForRouter()
            screenNavigator.show(
                InputCodeFragment.newInstance(mail, screenMode),
                screenNavigationOptions
            )
        }
    }

    /**
     * The top screen is popped before the callback runs, so the callback runs with the previous
     * screen on top.
     */
    fun onLicenseAccepted() {
        coroutineScope.launch {
            val screenNavigator = waitForRouter()
            screenNavigator.popBackStack()
            onLicenseAccepted?.invoke()
        }
    }

    fun startOldUserConfirmation(
        mail: String,
        onBack: () -> Unit,
        onAccountRestored: () -> Unit
    ) {
        this.onAccountRestored = onAccountRestored
        coroutineScope.launch {
            val screenNavigator = waitForRouter()
            // The activity is cast to FragmentActivity, so any other activity type throws here.
            // The listener is bound to the activity's lifecycle and calls onBack when a result
            // arrives under the fixed key.
            screenNavigator.navigate { activity ->
                val host = activity as FragmentActivity
                host.supportFragmentManager.setFragmentResultListener("InputCodeFragment_result", host) { resultCode, _ ->
                    if (resultCode == "InputCodeFragment_result") {
                        onBack()
                    }
                }
            }

            // Called after navigate returns. It launches its own coroutine that shows
            // InputCodeFragment in REGISTERED mode.
            onCodeRequested(mail, NavigationParams.REGISTERED)
        }
    }
}
