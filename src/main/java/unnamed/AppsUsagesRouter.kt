/*
 * Routes the parent app-usage statistics flow by handing fragments to whatever navigator
 * NavigatorHolder holds. start picks the entry screen: it records the open, then, when onboarding
 * still applies, sends the user to the loader or the collect screen, and otherwise opens the root.
 * Popups, sheets and the root are found later by the tags they were shown with, so
 * dismissAllPopups and isWarningPopupShown depend on those tags staying the same. Some screens are
 * launched on the main scope and wait for the first navigator the flow emits; the rest use the
 * current navigator and do nothing when it is null.
 */
package unnamed

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first
import org.nordatra.appusage.parent.presentation.collect.StatisticsCollectFragment
import org.nordatra.appusage.parent.presentation.errorpopup.ErrorPopupFragment
import org.nordatra.statistics.parent.internal.loader.StatisticsLoaderFragment
import org.nordatra.appusage.parent.presentation.onboarding.StatisticsOnboardingFragment
import org.nordatra.appusage.parent.presentation.manageblocking.ManageBlockingWithoutExcludesFragment
import org.nordatra.appusage.parent.presentation.place.PlaceUsagesFragment
import org.nordatra.appusage.parent.presentation.root.AppsUsagesRootFragment
import org.nordatra.appusage.parent.presentation.warnings.StatsWarningPopupFragment
import org.nordatra.appusage.parent.warning.AppUsageWarning
import org.nordatra.base.navigation.AnimationBuilder
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.support.api.SupportStarter

class AppsUsagesRouter(
    private val navigatorHolder: NavigatorHolder,
    private val supportStarter: SupportStarter,
    private val analytics: AppUsageTracker,
    private val placesStarter: PlacesStarter,
    private val warningsStarter: WarningsStarter,
    private val interactor: StatisticsInteractor,
    private val billingInteractor: SubscriptionManager,
    private val childrenUtils: ChildRepository2
) : WarningNavigator {

    /**
     * Launches on the main dispatcher are queued, so navigation started here happens after the
     * current call returns rather than inline.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * One options object is shared by the warning popup and the error popup.
     */
    private val popupOptions = BaseArgs()

    /**
     * NoWarning shows nothing; any other warning is shown as a popup, unless no navigator is
     * attached.
     */
    override fun openWarningPopup(childId: String, warning: AppUsageWarning, isAfterBought: Boolean, ar: String) {
        if (warning == AppUsageWarning.NoWarning) {
            // The warnings' list (the first commit's startWarnings) is not built.
            return
        } else {
            // The tag must match the one isWarningPopupShown looks for in the stack.
            navigatorHolder.navigator?.showScreen(
                StatsWarningPopupFragment.newInstance(childId, warning, isAfterBought, ar),
                popupOptions,
                tag = "StatsWarningPopupFragment"
            )
        }
    }

    /**
     * Opens the usage screen for one place over periodDays days, and is dropped when no navigator
     * is attached.
     */
    override fun showPlace(childId: String, placeId: Long, periodDays: Int) {
        navigatorHolder.navigator?.showScreen(
            PlaceUsagesFragment.newInstance(childId, placeId, periodDays),
            tag = "PlaceUsagesFragment"
        )
    }

    /**
     * Branch order decides the screen: with onboarding checked, an iOS child goes to the loader;
     * otherwise, if fetched data is true and the app is not bought, to the loader; otherwise, if
     * not bought, to the collect screen. For example, a non-iOS child whose fetch returns false
     * and who has not bought goes to collect, while a bought one goes to the root.
     */
    override fun start(
        childId: String,
        referrer: String?,
        period: Int?,
        isFromDeeplink: Boolean,
        isFromProtectionLevel: Boolean
    ) {
        analytics.trackOpenFunction(referrer)

        // A deeplink open never checks onboarding, so it always ends in the root branch.
        val needToCheckOnboarding = !isFromDeeplink && interactor.isOnboardingAvailable()

        if (isFromDeeplink) {
            // Only deeplink opens mark onboarding as shown here.
            interactor.markOnboardingShown()
        }

        val isOnboardingPassed: Boolean

        // Shows the loader or the collect screen first when needed, otherwise goes straight to the root
        if (needToCheckOnboarding && childrenUtils.getChild().isIOS()) {
            navigateToLoader(childId, isFromProtectionLevel)
            isOnboardingPassed = false
        } else if (needToCheckOnboarding && runBlocking { interactor.fetchData(childId) } && !billingInteractor.filteredBillingInformation.isAppBought()) {
            scope.launch {
                navigateToLoader(childId, isFromProtectionLevel)
            }
            isOnboardingPassed = false
        } else if (needToCheckOnboarding && !childrenUtils.getChild().isIOS() && !billingInteractor.filteredBillingInformation.isAppBought()) {
            scope.launch {
                // first() suspends until a navigator is emitted, so the screen appears once one is
                // attached.
                navigatorHolder.navigatorFlow.first().showScreen(
                    StatisticsCollectFragment.newInstance(ChildIdParcel(childId)),
                    animation = AnimationBuilder.Builder().buildSlideShiftHorizontalAnimation(),
                    tag = "StatisticsLoaderFragment"
                )
            }
            isOnboardingPassed = false
        } else {
            isOnboardingPassed = true
        }

        // Only the last branch opens the root; the others leave the first screen to their launched
        // coroutine.
        if (isOnboardingPassed) {
            // The root opens without the card, and the period may be null.
            openRoot(childId, false, period, isFromProtectionLevel)
        }
    }

    /**
     * Reloads the root and closes the blocking sheet, each found by the tag openRoot or
     * openManageBlocking used; a fragment that is not found is skipped. The cast requires the
     * navigator's host to be a FragmentActivity.
     */
    fun dismissAllPopups() {
        navigatorHolder.navigator?.navigate {
            val rootFragment = (it as FragmentActivity).supportFragmentManager.findFragmentByTag("AppsUsagesRootFragment") as? AppsUsagesRootFragment
            rootFragment?.reload()

            val blockingBottomSheet =
                it.supportFragmentManager.findFragmentByTag("ManageBlockingFragment") as? BottomSheetDialogFragment
            blockingBottomSheet?.dismiss()
        }
    }

    /**
     * Resets the whole navigation rather than popping one screen, and returns null with no
     * navigator.
     */
    fun navigateBack() = navigatorHolder.navigator?.resetNavigation()

    fun navigateUp() = navigatorHolder.navigator?.popBackStack()

    /**
     * False when no navigator is attached.
     */
    fun isWarningPopupShown() =
        navigatorHolder.navigator?.hasScreenInStack("StatsWarningPopupFragment") ?: false

    fun openSupportChat(childId: String, screenName: String) = supportStarter.openChat(screenName)

    /**
     * The sheet is shown from a coroutine, so it appears after the call returns; dismissAllPopups
     * closes it by this tag.
     */
    fun openManageBlocking(childId: String) {
        scope.launch {
            navigatorHolder.navigator?.showBottomSheet(
                ManageBlockingWithoutExcludesFragment.newInstance(childId),
                tag = "ManageBlockingFragment"
            )
        }
    }

    fun openPlaces(childId: String) {
        placesStarter.startPlaces(childId, PlacesStarter.EntryPoint.APP_STAT)
    }

    /**
     * Waits for the first emitted navigator, then shows the root under the tag dismissAllPopups
     * looks up.
     */
    fun openRoot(childId: String, shouldShowCard: Boolean = false, periodDays: Int?, isFromProtectionLevel: Boolean) {
        scope.launch {
            navigatorHolder.navigatorFlow.first().showScreen(
                AppsUsagesRootFragment.create(
                    childId,
                    shouldShowCard,
                    periodDays,
                    isFromProtectionLevel
                ),
                animation = AnimationBuilder.Builder().buildSlideShiftHorizontalAnimation(),
                tag = "AppsUsagesRootFragment"
            )
        }
    }

    /**
     * Shown on the current navigator only, so nothing appears when none is attached.
     */
    fun navigateToOnboarding() {
        navigatorHolder.navigator?.showBottomSheet(
            StatisticsOnboardingFragment.create(),
            tag = "StatisticsOnboardingFragment"
        )
    }

    /**
     * After showing the popup, a result listener for "statistics_error" is tied to lifecycleOwner;
     * a result int of 0 calls onRefresh, and Bundle.getInt also gives 0 when "result" is absent.
     * apply returns the navigator, so navigate runs only when one exists.
     */
    fun showErrorPopup(
        lifecycleOwner: LifecycleOwner,
        type: DialogTone,
        title: String,
        text: String,
        onRefresh: () -> Unit
    ) {
        navigatorHolder.navigator?.apply {
            showScreen(ErrorPopupFragment.newInstance(type, title, text), popupOptions, tag = "staistics_error")
        }?.navigate {
            (it as FragmentActivity).supportFragmentManager.setFragmentResultListener(
                "statistics_error",
                lifecycleOwner
            ) { _, result ->
                if (result.getInt("result") == 0) {
                    onRefresh()
                }
            }
        }
    }

    /**
     * Callers return before the loader appears, since it waits on the navigator flow inside a
     * coroutine.
     */
    private fun navigateToLoader(childId: String, isFromProtectionLevel: Boolean) {
        scope.launch {
            // The built loader is statistics/parent's (the appusage copy, on ChildScreenArgs, is not built).
            navigatorHolder.navigatorFlow.first().showScreen(
                StatisticsLoaderFragment.newInstance(StatisticsLoaderContext(childId)),
                animation = AnimationBuilder.Builder().buildSlideShiftHorizontalAnimation(),
                tag = "StatisticsLoaderFragment"
            )
        }
    }
}
