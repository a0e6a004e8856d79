/*
 * Routes a parsed Deeplink to the screen it names. Each child deeplink is handed to an injected
 * per-screen navigator or handler, whose Boolean result route returns unchanged. The remaining
 * kinds are opened here, from the top activity of ActivitiesStackProvider, from the
 * NavigatorHolder's navigator, through Support, or through the operator screen. Each private
 * opener returns false when what it needs is absent, so the caller can tell a routed deeplink from
 * one that was dropped.
 */
package org.nordatra.app.newarch.deeplink.navigators

import android.content.Intent

import org.nordatra.app.activityes.addchild.SelectDeviceActivity
import org.nordatra.app.activityes.web.WebPopUpActivity
import org.nordatra.app.newarch.deeplink.navigators.child.specific.AppStatDeeplinkNavigator
import org.nordatra.app.newarch.deeplink.navigators.child.specific.ChatDeeplinkNavigator
import org.nordatra.app.newarch.deeplink.navigators.child.specific.CreatePlaceDeeplinkNavigator
import org.nordatra.app.newarch.deeplink.navigators.child.specific.HistoryDeeplinkNavigator
import org.nordatra.app.newarch.deeplink.navigators.child.specific.LiveDeeplinkNavigator
import org.nordatra.app.newarch.deeplink.navigators.child.specific.MapDeeplinkNavigator
import org.nordatra.app.newarch.deeplink.navigators.child.specific.PaywallDeeplinkNavigator
import org.nordatra.app.newarch.deeplink.navigators.child.specific.RoutesDeeplinkNavigator
import org.nordatra.app.newarch.deeplink.navigators.child.specific.SignalDeeplinkNavigator
import org.nordatra.app.newarch.deeplink.navigators.child.specific.StoriesDeeplinkNavigator
import org.nordatra.app.support.Support
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.base.navigation.task.ActivitiesStackProvider
import org.nordatra.base.utils.ext.ActivityExt as ActivityUtils
import org.nordatra.deeplink.Deeplink
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.paywalls.PaywallStarter
import org.nordatra.subscriptionmanagement.SubscriptionManagerStarter
import org.nordatra.support.operators.mts.presentation.MtsActivity
import unnamed.DeepLinkRouter
import unnamed.EntryPoint
import unnamed.FeedDeeplinkNavigator
import unnamed.LaunchTarget
import unnamed.PingoSecurityDeeplinkNavigator
import unnamed.PlacesDeeplinkHandler
import unnamed.ChatbotDeeplinkHandler
import unnamed.PaywallDeeplinkHandler
import unnamed.PaywallDeeplinkHandler2
import unnamed.SupportDeeplinkHandler
import unnamed.WarningDeeplinkNavigator
import unnamed.LocationWidgetDeeplinkHandler
import unnamed.ChildSelectDeeplinkHandler

/**
 * route is a when over the deeplink's type: Child variants go to the matching injected navigator,
 * the other kinds go to the openers below or to Support, and unlisted types reach else and give
 * false. The support chat branch always returns true, since .let { true } discards what
 * Support.openIntercomChat returns; it passes null as the first argument, along with the
 * deeplink's screenName.
 */
internal class DeeplinkNavigator(
    private val activityStackProvider: ActivitiesStackProvider,
    private val childrenInteractor: ChildrenInteractor,
    private val subscriptionManagerStarter: SubscriptionManagerStarter,
    private val paywallStarter: PaywallStarter,
    private val navigatorHolder: NavigatorHolder,
    private val createPlaceDeeplinkNavigator: CreatePlaceDeeplinkNavigator,
    private val liveDeeplinkNavigator: LiveDeeplinkNavigator,
    private val chatDeeplinkNavigator: ChatDeeplinkNavigator,
    private val appStatDeeplinkNavigator: AppStatDeeplinkNavigator,
    private val signalDeeplinkNavigator: SignalDeeplinkNavigator,
    private val historyDeeplinkNavigator: HistoryDeeplinkNavigator,
    private val routesDeeplinkNavigator: RoutesDeeplinkNavigator,
    private val storiesDeeplinkNavigator: StoriesDeeplinkNavigator,
    private val pingoSecurityDeeplinkNavigator: PingoSecurityDeeplinkNavigator,
    private val warningDeeplinkNavigator: WarningDeeplinkNavigator,
    private val feedDeeplinkNavigator: FeedDeeplinkNavigator,
    private val paywallDeeplinkNavigator: PaywallDeeplinkNavigator,
    private val mapDeeplinkNavigator: MapDeeplinkNavigator,
    private val placesDeeplinkHandler: PlacesDeeplinkHandler,
    private val chatbotDeeplinkHandler: ChatbotDeeplinkHandler,
    private val paywallDeeplinkHandler: PaywallDeeplinkHandler,
    private val paywallDeeplinkHandler2: PaywallDeeplinkHandler2,
    private val supportDeeplinkHandler: SupportDeeplinkHandler,
    private val locationWidgetDeeplinkHandler: LocationWidgetDeeplinkHandler,
    private val childSelectDeeplinkHandler: ChildSelectDeeplinkHandler
) : DeepLinkRouter {

    /**
     * Returns true when navigation was started, and false when there is no top activity or
     * navigator, or the URL is blank. Deeplinks this router has no navigator for are not routed
     * (false).
     */
    override fun route(deeplink: Deeplink, referrer: String?): Boolean = when (deeplink) {
        is Deeplink.Child.CreatePlace -> createPlaceDeeplinkNavigator.navigate(deeplink, referrer)
        is Deeplink.Child.Live -> liveDeeplinkNavigator.navigate(deeplink, referrer)
        is Deeplink.Child.Chat -> chatDeeplinkNavigator.navigate(deeplink, referrer)
        is Deeplink.Child.AppStat -> appStatDeeplinkNavigator.navigate(deeplink, referrer)
        is Deeplink.Child.Signal -> signalDeeplinkNavigator.navigate(deeplink, referrer)
        is Deeplink.Child.History -> historyDeeplinkNavigator.navigate(deeplink, referrer)
        is Deeplink.Child.Routes -> routesDeeplinkNavigator.navigate(deeplink, referrer)
        is Deeplink.Child.Stories -> storiesDeeplinkNavigator.navigate(deeplink, referrer)
        is Deeplink.Child.Paywall -> paywallDeeplinkNavigator.navigate(deeplink, referrer)
        is Deeplink.Child.PingoSecurity -> pingoSecurityDeeplinkNavigator.navigate(deeplink, referrer)
        is Deeplink.Child.Warning -> warningDeeplinkNavigator.navigate(deeplink, referrer)
        is Deeplink.Child.Feed -> feedDeeplinkNavigator.navigate(deeplink, referrer)
        is Deeplink.Child.Map -> mapDeeplinkNavigator.navigate(deeplink, referrer)
        is Deeplink.Child.Places -> placesDeeplinkHandler.navigate(deeplink, referrer)
        is Deeplink.Child.IntercomMinutes -> chatbotDeeplinkHandler.navigate(deeplink, referrer)
        is Deeplink.Child.IntercomSubscription -> paywallDeeplinkHandler.navigate(deeplink, referrer)
        is Deeplink.Child.PaywallSpecial -> paywallDeeplinkHandler2.navigate(deeplink, referrer)
        is Deeplink.Child.Support -> supportDeeplinkHandler.navigate(deeplink, referrer)
        is Deeplink.Child.LocationWidgetInstruction -> locationWidgetDeeplinkHandler.navigate(deeplink, referrer)
        is Deeplink.Child.EmailConfirmation -> childSelectDeeplinkHandler.navigate(deeplink, referrer)
        is Deeplink.SelectDevice -> navigateToSelectDevice()
        is Deeplink.SubscriptionManagement -> navigateToSubscriptionManager()
        is Deeplink.WebInternal -> showWebPopup(deeplink, referrer)
        is Deeplink.WebExternal -> showExternalBrowser(deeplink)
        is Deeplink.VoiceAssistant -> showVoiceAssistant()
        is Deeplink.SupportChat -> Support.openIntercomChat(
            null,
            deeplink.screenName
        ).let { true }
        is Deeplink.MtsJunior -> navigateToMtsJunior(deeplink)
        else -> false
    }

    // Needs only a top activity. SubscriptionManagerStarter starts the screen from it, and nothing
    // from the deeplink is passed along.
    private fun navigateToSubscriptionManager(): Boolean {
        val topActivity = activityStackProvider.getTopActivity() ?: return false
        subscriptionManagerStarter.start(topActivity)
        return true
    }

    private fun showWebPopup(deeplink: Deeplink.WebInternal, referrer: String?): Boolean {
        // The blank check runs before the activity lookup, so a blank URL such as "   " returns
        // false even when an activity is available.
        if (deeplink.url.isBlank()) return false
        val topActivity = activityStackProvider.getTopActivity() ?: return false
        // The in-app popup receives the referrer, which the external browser branch below does
        // not.
        WebPopUpActivity.show(topActivity, deeplink.url, referrer)
        return true
    }

    // Checks in the same order as showWebPopup: blank URL first, then the top activity.
    private fun showExternalBrowser(deeplink: Deeplink.WebExternal): Boolean {
        if (deeplink.url.isBlank()) return false
        val topActivity = activityStackProvider.getTopActivity() ?: return false
        // The page opens through ActivityUtils.openWebPage rather than the in-app popup, with only
        // the URL passed.
        ActivityUtils.openWebPage(topActivity, deeplink.url)
        return true
    }

    // Unlike the other openers, this one needs no top activity, only a navigator currently held by
    // NavigatorHolder; with none, the deeplink is dropped.
    private fun showVoiceAssistant(): Boolean {
        val navigator = navigatorHolder.navigator ?: return false
        navigator.showScreen(72)
        return true
    }

    // Opens device selection from the top activity; the deeplink carries nothing into the intent.
    private fun navigateToSelectDevice(): Boolean {
        val topActivity = activityStackProvider.getTopActivity() ?: return false
        val intent = Intent(topActivity, SelectDeviceActivity::class.java)
        // SINGLE_TOP stops a second SelectDeviceActivity from being created when one is already on
        // top; that instance gets the intent through onNewIntent instead.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // Started from the top activity without NEW_TASK, so the screen joins that activity's
        // task.
        topActivity.startActivity(intent)
        return true
    }

    private fun navigateToMtsJunior(deeplink: Deeplink.MtsJunior): Boolean {
        val topActivity = activityStackProvider.getTopActivity() ?: return false
        // deeplink.url is passed through unchecked. Unlike the web branches, a blank URL does not
        // return false here.
        // MAIN_PAGE for the older landing types is a guess: they start on a landing.
        // The MTS Junior screens are the operators' MtsActivity: the page at the deeplink's url, from the map.
        topActivity.startActivity(
            MtsActivity.newIntent(
                topActivity,
                LaunchTarget.MAIN_PAGE,
                EntryPoint.MAP,
                deeplink.url
            )
        )
        return true
    }
}
