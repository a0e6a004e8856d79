package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import org.nordatra.app.App
import org.nordatra.app.activityes.subscription.ActivationActivity
import org.nordatra.app.experiments.minutesForShare.MinutesForSharePopup
import org.nordatra.app.utils.SharingBroadcastReceiver
import org.nordatra.appconfig.common.R
import org.nordatra.family.parent.Child

class ScreenRouter2(
    private val navigatorHolder: NavigatorHolder,
    private val paywallsStarter: PaywallsStarter,
    private val childLocationsProvider: ChildLocationsProvider,
    private val deeplinkMapper: DeepLinkParser,
    private val deeplinkNavigator: DeepLinkRouter,
    private val supportStarter: SupportStarter,
    private val placesStarter: PlacesStarter,
    private val liveStarter: LiveStarter,
    private val signalStarter: SignalStarter,
    private val intercomStarter: IntercomStarter,
) : ScreenNavigator2 {

    override fun openShareMinutes(referrer: String, mode: PaywallTrigger) {
        paywallsStarter.startPaywall(mode, ReferrerInfo(referrer))
    }

    /**
     * Without a FragmentActivity, the popup waits for the current navigator; if there is none,
     * nothing is shown.
     */
    override fun goToShareMinutes(context: Context?) {
        if (context is FragmentActivity) {
            showMinutesSharePopup(context)
        } else {
            navigatorHolder.getNavigator()?.navigate { activity ->
                showMinutesSharePopup(activity)
            }
        }
    }

    override fun openActionOrDeeplink(actionOrDeeplinkUrl: String, childId: String) {
        // URLs that the mapper cannot map (null) are ignored.
        deeplinkMapper.map(actionOrDeeplinkUrl, childId)?.let {
            deeplinkNavigator.navigate(it, "WebScreen")
        }
    }

    override fun openArticle(referrer: String, articleId: Int) {
        // An articleId of -1 opens the chat with no article_id argument.
        intercomStarter.openIntercomChat(
            if (articleId != -1) mapOf("article_id" to articleId) else emptyMap(),
            referrer,
            emptyArray()
        )
    }
    override fun openArticleById(articleId: Int, referrer: String) {
        navigatorHolder.getNavigator()?.navigate { activity ->
            activity?.let {
                supportStarter.openArticle(it, articleId, referrer)
            }
        }
    }
    override fun openReason(referrer: String, reason: String) {
        intercomStarter.openIntercomChat(
            arguments = emptyMap(),
            referrer = referrer,
            messages = arrayOf(reason)
        )
    }

    /**
     * This opens ActivationActivity with the URL as intent data, not a browser; openLink uses a
     * plain ACTION_VIEW intent instead.
     */
    override fun openUrl(url: String) {
        navigatorHolder.getNavigator()?.navigate { activity ->
            val intent = Intent(activity, ActivationActivity::class.java)
            intent.data = Uri.parse(url)
            activity.startActivity(intent)
        }
    }

    override fun openLink(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        navigatorHolder.getNavigator()?.handleIntent(intent)
    }

    override fun shareText(shareMessage: String) {
        navigatorHolder.getNavigator()?.navigate {
            try {
                // The chooser sends the target that was picked to this pending intent, tagged with
                // this source.
                val sharingPendingIntent = SharingBroadcastReceiver.createSharePendingIntent(
                    source = "web_popup_sharing_in_app",
                    context = it,
                )
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, App.getAppContext().getString(R.string.parent_app_title))
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage)
                // The chooser has an empty title. Any failure is reported to the crash reporter
                // and never reaches the caller.
                it.startActivity(Intent.createChooser(shareIntent, "", sharingPendingIntent.intentSender))
            } catch (ex: Exception) { CrashReporter.report(ex)
            }
        }
    }

    override fun close() {
        navigatorHolder.getNavigator()?.navigate {
            ActivityLauncher.launch(it, 72)
        }
    }

    /**
     * Screen ids match case-sensitively, "Encourage" included. Unknown ids do nothing.
     */
    override fun openScreen(screenId: String, child: Child) {
        navigatorHolder.getNavigator()?.navigate { activity ->
            when (screenId) {
                "tasks" -> ActivityLauncher.launch(activity, 12,
                    ScreenParams(child, null, false, false, false))
                "createTask" -> ActivityLauncher.launch(activity, 12,
                    ScreenParams(child, null, false, true, false))
                "createPlace" -> {
                    val childInfo = childLocationsProvider.getLastLocation(child.childId)
                    // Without a last known location, no place screen opens.
                    if (childInfo != null) {
                        placesStarter.createPlace(
                            child.childId,
                            PlacesStarter.PlaceOrigin.WEB,
                            GeoPoint2(childInfo.lastLatitude, childInfo.lastLongitude)
                        )
                    }
                }
                "soundaround" -> liveStarter.start(activity, origin = "webpopup")
                "Encourage" -> ActivityLauncher.launch(activity, 12,
                    ScreenParams(child, null, false, false, true))
                "signal" -> signalStarter.start(null)
                else -> {}
            }
        }
    }

    private fun showMinutesSharePopup(activity: FragmentActivity) {
        MinutesForSharePopup.show(activity)
    }
}
