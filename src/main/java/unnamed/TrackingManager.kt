package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.appsflyer.AppsFlyerLib

/*
 * The attribution tracking that TrackingModule defines. Nothing in the first commit calls a member of these types
 * (TrackingModule only constructs them), so they hold what the module hands them and no more.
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

/** The attribution SDK's tracker. */
interface AppsFlyerTracker

class AppsFlyerTrackerImpl(
    private val appsFlyerLib: AppsFlyerLib,
    private val mapper: TrackingMapper,
) : AppsFlyerTracker
