package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.appsflyer.AppsFlyerLib

/*
 * The attribution tracking that TrackingModule defines. The first commit calls members of the AppsFlyer tracker
 * alone (the web screen's events); the others hold what the module hands them and no more.
 */

/** The app's marketing attribution tracking. */
interface TrackingManager

class TrackingManagerImpl(
    private val context: Context,
    private val prefs: SharedPreferences,
    private val mapper: TrackingMapper,
    private val marketingParameters: MarketingParametersStorage,
) : TrackingManager

/** Maps the attribution data of the trackers into the app's parameters. */
class TrackingMapper

/** The marketing parameters an install came with, kept in the app's preferences. */
class MarketingParametersStorage(private val prefs: SharedPreferences)

/** The attribution SDK's tracker: the web screen's events (their names are a guess). */
interface AppsFlyerTracker {
    /** The web page's action. */
    fun track()

    /** A watch page the web screen opened. */
    fun trackUrl(url: String)
}

class AppsFlyerTrackerImpl(
    private val appsFlyerLib: AppsFlyerLib,
    private val mapper: TrackingMapper,
    private val context: Context,
) : AppsFlyerTracker {

    override fun track() = appsFlyerLib.logEvent(context, "web_screen_action", null)

    override fun trackUrl(url: String) = appsFlyerLib.logEvent(context, "web_screen_watch", mapOf("url" to url))
}
