package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import org.nordatra.base.navigation.AnimationBuilder
import org.nordatra.base.navigation.INavigator
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.paywalls.starter.PaywallsStarter
import org.nordatra.signal.parent.internal.presentation.main.SignalMainFragment
import org.nordatra.signal.parent.internal.presentation.onboarding.current.SignalOnboardingFragment
import org.nordatra.warnings.parent.api.WarningsInteractor
import org.nordatra.warnings.parent.api.model.Warning

class SignalRouterImpl(
    private val navigatorHolder: NavigatorHolder,
    private val paywallsStarter: PaywallsStarter,
    private val signalAnalyticsFacade: SignalAnalyticsFacade,
    private val interactor: SignalInternalInteractor,
    private val billingInteractor: SubscriptionManager,
    private val warningsInteractor: WarningsInteractor,
    private val childrenUtils: ChildRepository2,
    private val warningsStarter: WarningsStarter
) : SignalStarter {

    /**
     * Runs the route once, on the navigator now attached, or on the next one to attach while none
     * is (a push's open before its screen is up).
     */
    private fun navigateTo(route: (INavigator) -> Unit) {
        navigatorHolder
            .navigatorFlow
            .take(1)
            .onEach { route(it) }
            .launchIn(CoroutineScope(Dispatchers.Main))
    }

    override fun openSignal(referrer: String?, isFromPush: Boolean) {
        val childId = childrenUtils.getName()
        val warning: Warning? = warningsInteractor
            .getCurrentWarning(childId)
            .orElse(null)

        // An active MDM locking warning opens the warning flow and returns early, skipping
        // analytics and the main-screen navigation.
        // The built warnings' WarningType has no MDM type yet (a newer version's): matched by name.
        if (warning?.type?.name == MDM_LOCKING_ENABLED) {
            warningsStarter.open(
                childId,
                warning
            )
            return
        }

        if(isFromPush) {
            signalAnalyticsFacade.trackSignalPushOpen()
        } else {
            // A null referrer is tracked as an empty string.
            signalAnalyticsFacade.trackOpenFunctionSignal(referrer.orEmpty())
        }

        navigateTo { navigator ->
            navigator.showScreen(
                screen = SignalMainFragment.create(),
                animation = AnimationBuilder.Builder().buildSlideShiftHorizontalAnimation()
            )
        }
    }

    fun popBack() {
        // The onboarding sheet is a window, which the navigator's dialog stack does not hold.
        navigatorHolder.navigator?.closeDialogByTag(ONBOARDING_TAG)
        navigatorHolder.navigator?.resetNavigation()
    }

    fun openMainScreen() {
        // Pops the top entry first so the main screen replaces it. Both calls do nothing when
        // there is no current navigator.
        navigatorHolder.navigator?.closeDialogByTag(ONBOARDING_TAG)
        navigatorHolder.navigator?.popBackStack()
        navigatorHolder.navigator?.showScreen(
            SignalMainFragment.create()
        )
    }

    fun openOnboarding() {
        navigatorHolder.navigator?.showBottomSheet(SignalOnboardingFragment.newInstance(), ONBOARDING_TAG)
    }

    fun openPaywall() {
        paywallsStarter.open(
            paywallMode = PaywallTrigger.Subscription,
            referrer = "signal"
        )
    }

    private companion object {
        const val MDM_LOCKING_ENABLED = "MDM_LOCKING_ENABLED"
        const val ONBOARDING_TAG = "SignalOnboardingFragment()"
    }
}
