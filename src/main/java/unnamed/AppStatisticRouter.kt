/*
 * Routes a request to open a child's app statistics to one of several screens, decided by the
 * child, a per-child setting, a deeplink flag, ChildControls state and billing state. It also logs
 * an analytics event in the background. bind stores a weak reference to the activity, which
 * openLink, openHowToInstall and the sharing popup use later. Those three do nothing if bind was
 * never called or the activity is gone. Navigation goes through the holder's current navigator and
 * is skipped when none is set.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.app.newarch.screen.kids360.Kids360Fragment
import org.nordatra.appusage.parent.presentation.collect.StatisticsCollectFragment
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.paywalls.starter.PaywallsStarter
import org.nordatra.statistics.parent.internal.loader.StatisticsLoaderFragment
import org.nordatra.support.api.SupportStarter
import org.nordatra.utils.Const

class AppStatisticRouter(
    private val externalRouter: StatisticExternalRouter,
    private val analytics: AnalyticsTracker,
    private val navigatorHolder: NavigatorHolder,
    private val interactor: ChildControls,
    private val billingInteractor: SubscriptionManager,
    private val paywallsStarter: PaywallsStarter,
    private val childrenInteractor: ChildrenInteractor,
    private val supportStarter: SupportStarter
) : StatisticStarter, ChildNavigator2 {

    /**
     * Used only for the analytics call, so tracking runs off the caller's thread and open never
     * waits for it.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Weak so the router does not keep the activity alive; stays null until bind is called.
     */
    private var activityRef: WeakReference<FragmentActivity>? = null

    override fun open(
        context: Context,
        referer: String,
        childId: String,
        isFromDeeplink: Boolean,
        sessionId: String?,
    ) {
        // Returns silently when the child is unknown or the context is not a FragmentActivity.
        val child = childrenInteractor.getChild(childId) ?: return
        val activity = context as? FragmentActivity ?: return

        // Watch children skip analytics and every later check.
        if (child.isWatch()) {
            externalRouter.openWatchStatistic(activity, child)
            return
        }

        // Only the exact value "1" shows the disabled screen; any other value, including none,
        // carries on.
        if (child.getSetting(Const.SETTING_DISABLE_STAT) == "1") {
            externalRouter.openStatisticDisabled()
            return
        }

        // Launched before the screen is chosen, so the event fires on every path below; a null
        // session becomes an empty string and a null load result becomes ChildrenLoadResult(0).
        scope.launch {
            analytics.trackMap(
                "open_function_appstat",
                mapOf(
                    "ar" to referer,
                    "session" to (sessionId ?: ""),
                    "app_stat_badge" to interactor.isInitialized(),
                    "app_stat_time" to (interactor.loadChildren() ?: ChildrenLoadResult(0)).toString(),
                ),
                true,
                true,
            )
        }
        // True only when not opened from a deeplink, the interactor is inactive and the app is not
        // bought; any deeplink open makes it false.
        val showNoData = !isFromDeeplink && !interactor.isActive() && !billingInteractor.getFilteredBillingInformation().isAppBought()
        // The blocking isChildAllowed call runs only when showNoData is true, because &&
        // short-circuits.
        if (showNoData && runBlocking { !interactor.isChildAllowed(childId) }) {
            val fragment = StatisticsCollectFragment.newInstance(ChildIdParcel(childId))
            navigatorHolder.navigator?.showScreen(fragment)
            return
        }

        // The child is removed synchronously, so removal finishes before the external collect
        // screen opens.
        if (!showNoData) {
            runBlocking { interactor.removeChild(childId) }
            externalRouter.openCollectStatistic(context, childId)
            return
        }

        // Remaining case: showNoData is true and the child is allowed.
        val fragment = StatisticsLoaderFragment.newInstance(StatisticsLoaderContext(childId))
        navigatorHolder.navigator?.showScreen(fragment)
    }

    fun bind(context: Context) {
        val activity = context as? FragmentActivity ?: return

        activityRef = WeakReference(activity)
        // The popup shows directly only when the app is both bought and premium; otherwise it
        // shows only after a positive paywall result.
        if (billingInteractor.getFilteredBillingInformation().isAppBought() && billingInteractor.getFilteredBillingInformation().isPremium()) {
            showSharingKids360Fragment()
        } else {
            paywallsStarter.open(PaywallTrigger.UpgradeFull, "app_stat") { result ->
                if (result.isPositive()) {
                    showSharingKids360Fragment()
                }
            }
        }
    }

    fun dismissFragment() {
        navigatorHolder.navigator?.resetNavigation()
    }

    /**
     * Any exception from parsing the link or starting the intent is caught and dropped.
     */
    fun openLink(link: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            activityRef?.get()?.startActivity(intent)
        } catch (ex: Exception) {
            // do nothing
        }
    }

    /**
     * Resets navigation first, then opens the collect screen with the navigator's context.
     */
    fun openStatisticForChild(childId: String) {
        navigatorHolder.navigator?.resetNavigation()
        navigatorHolder.navigator?.navigate { context ->
            externalRouter.openCollectStatistic(context, childId)
        }
    }

    fun openHowToInstall() {
        activityRef?.get()?.let { supportStarter.openFaq(it, null, "how_to_install_kids360") }
    }

    /**
     * Does nothing when the bound activity has been collected.
     */
    private fun showSharingKids360Fragment() {
        activityRef?.get()?.let { activity ->
            // The Kids360 popup for the sharing screen is a guess from its strings.
            Kids360Fragment.show(activity, "app_stat")
        }
    }
}
