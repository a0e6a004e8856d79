/*
 * Implements ScreenNavigator2 by turning web-popup requests into app navigation: paywalls,
 * deeplinks, chat, support articles, sharing and feature screens. Most methods do their work
 * inside the navigate callback of navigatorHolder.navigator, which supplies the activity to start
 * from. When the holder has no navigator, those requests are dropped without error. The paywall,
 * chat and deeplink calls go straight to their starters without waiting for an activity.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import org.nordatra.app.App
import org.nordatra.app.newarch.deeplink.mappers.WebScreenDeeplinkMapper
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.paywalls.starter.PaywallsStarter
import org.nordatra.sound_around.parent.api.LiveStarter
import org.nordatra.support.api.SupportStarter
import org.nordatra.app.activityes.subscription.ActivationActivity
import org.nordatra.app.experiments.minutesForShare.MinutesForSharePopup
import org.nordatra.app.utils.SharingBroadcastReceiver
import org.nordatra.appconfig.common.R
import org.nordatra.family.parent.Child

internal class ScreenRouter2(
    private val navigatorHolder: NavigatorHolder,
    private val paywallsStarter: PaywallsStarter,
    private val childLocationsProvider: ChildLocationsProvider,
    private val deeplinkMapper: WebScreenDeeplinkMapper,
    private val deeplinkNavigator: DeepLinkRouter,
    private val supportStarter: SupportStarter,
    private val placesStarter: PlacesStarter,
    private val liveStarter: LiveStarter,
    private val signalStarter: SignalStarter,
    private val intercomStarter: IntercomStarter,
) : ScreenNavigator2 {

    override fun openShareMinutes(referrer: String, mode: PaywallTrigger) {
        paywallsStarter.openPaywall(mode, ReferrerInfo(referrer))
    }

    /**
     * A FragmentActivity context shows the popup at once. Any other context, null included, defers
     * to the navigator's current activity, and the popup is skipped if that activity is not a
     * FragmentActivity.
     */
    override fun goToShareMinutes(context: Context?) {
        if (context is FragmentActivity) {
            showMinutesSharePopup(context)
        } else {
            navigatorHolder.navigator?.navigate { activity ->
                (activity as? FragmentActivity)?.let(::showMinutesSharePopup)
            }
        }
    }

    /**
     * The mapper may return null for a URL it cannot map, and then nothing is routed. Mapped links
     * are routed with the "WebScreen" source tag.
     */
    override fun openActionOrDeeplink(actionOrDeeplinkUrl: String, childId: String) {
        deeplinkMapper.map(actionOrDeeplinkUrl, childId)?.let {
            deeplinkNavigator.route(it, "WebScreen")
        }
    }

    override fun openArticle(referrer: String, articleId: Int) {
        // An articleId of -1 opens the chat with no article_id argument.
        // The chat SDK's starter with the article or the reason is a guess.
        intercomStarter.openIntercomChat(
            if (articleId != -1) mapOf("article_id" to articleId) else emptyMap(),
            referrer,
            emptyArray()
        )
    }
    /**
     * Unlike openArticle, this opens the support article screen rather than the chat, and it needs
     * a FragmentActivity from the navigator. Other activity types are ignored.
     */
    override fun openArticleById(articleId: Int, referrer: String) {
        navigatorHolder.navigator?.navigate { activity ->
            (activity as? FragmentActivity)?.let {
                supportStarter.openArticle(it, articleId, referrer)
            }
        }
    }
    /**
     * The reason is sent as the only chat event, with no attributes and with the referrer as the
     * screen.
     */
    override fun openReason(referrer: String, reason: String) {
        intercomStarter.openIntercomChat(
            attrs = emptyMap(),
            screen = referrer,
            events = arrayOf(reason)
        )
    }

    /**
     * Starts ActivationActivity with the URL as its data, so the app handles the URL itself.
     * openLink, by contrast, uses ACTION_VIEW and lets the system pick a handler.
     */
    override fun openUrl(url: String) {
        navigatorHolder.navigator?.navigate { activity ->
            val intent = Intent(activity, ActivationActivity::class.java)
            intent.data = Uri.parse(url)
            activity.startActivity(intent)
        }
    }

    override fun openLink(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        navigatorHolder.navigator?.navigate { it.startActivity(intent) }
    }

    override fun shareText(shareMessage: String) {
        navigatorHolder.navigator?.navigate {
            // Any failure while building or starting the chooser is reported as a non-fatal crash
            // instead of escaping the navigate callback.
            try {
                // The pending intent is given to the chooser as its IntentSender, so
                // SharingBroadcastReceiver is notified with the analytics action when the user
                // picks a target.
                val sharingPendingIntent = SharingBroadcastReceiver.createPendingIntent(
                    analyticsAction = "web_popup_sharing_in_app",
                    context = it,
                )
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                // The subject string is read from the application context, not from the activity
                // the callback supplies.
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, App.CONTEXT.getString(R.string.parent_app_title))
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage)
                it.startActivity(Intent.createChooser(shareIntent, "", sharingPendingIntent.intentSender))
            } catch (ex: Exception) { CrashReporter.recordNonFatal(ex)
            }
        }
    }

    override fun close() {
        navigatorHolder.navigator?.showScreen(72)
    }

    /**
     * Unknown screen ids do nothing, and the whole call does nothing when there is no navigator.
     * The three ids that open the same screen differ only in their ScreenParams flags:
     * "createTask" sets the fourth argument, "Encourage" sets the fifth, and "tasks" leaves all
     * three false.
     */
    override fun openScreen(screenId: String, child: Child) {
        val navigator = navigatorHolder.navigator ?: return
        navigator.navigate { activity ->
            when (screenId) {
                "tasks" -> navigator.showScreen(12,
                    ScreenParams(child, null, false, false, false))
                "createTask" -> navigator.showScreen(12,
                    ScreenParams(child, null, false, true, false))
                "createPlace" -> {
                    // A place can only be added at the child's last known position. With no stored
                    // location, the "createPlace" request is silently ignored.
                    val childInfo = childLocationsProvider.getLastLocation(child.childId.orEmpty())
                    if (childInfo != null) {
                        placesStarter.startAddPlace(
                            child.childId.orEmpty(),
                            PlacesStarter.PlaceOrigin.WEB,
                            GeoPoint2(childInfo.lastLatitude, childInfo.lastLongitude)
                        )
                    }
                }
                "soundaround" -> liveStarter.startFunction(activity, "webpopup")
                "Encourage" -> navigator.showScreen(12,
                    ScreenParams(child, null, false, false, true))
                "signal" -> signalStarter.openSignal(null, false)
                else -> {}
            }
        }
    }

    private fun showMinutesSharePopup(activity: FragmentActivity) {
        MinutesForSharePopup.show(activity)
    }
}
