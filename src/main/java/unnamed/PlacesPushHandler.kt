/*
 * Turns pushes of type "PS" into notifications that open the app on a child places deeplink. Once
 * start() has registered the handler with the PushDistributor, process() converts each push and
 * launches handle() on a main-dispatcher scope for matching ones. handle() reads childId and an
 * optional stopPlace from the JSON payload and picks a Places, HauntPlacePopup or NewPlace
 * deeplink. showNotification() attaches that deeplink to a launcher intent, builds a grouped
 * notification on the places channel and posts a group summary.
 */
package unnamed

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.nordatra.deeplink.Deeplink
import org.nordatra.pushes.PushDistributor
import org.nordatra.pushes.PushProcessor
import org.nordatra.pushes.toAppPushInfo
import org.nordatra.tenetds.R
import org.json.JSONException

class PlacesPushHandler(
    private val deeplinkCarrier: DeeplinkCarrier,
    private val notificationBuilder: PushNotificationFactory,
    private val resourcesProvider: ResourcesProvider,
    private val context: Context,
    private val launcherIntentProvider: LauncherIntentProvider,
    private val notificationGroupSummaryPoster: NotificationGroupSummaryPoster,
    private val pushDistributor: PushDistributor
) : PushProcessor {

    /**
     * Because handling runs here, process() returns true before the JSON is parsed or any
     * notification is built.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main)

    /**
     * Created on first use in showNotification().
     */
    private val notificationManager by lazy { NotificationManagerCompat.from(context) }

    fun start() {
        pushDistributor.addProcessor(this)
    }

    /** A "PS" push is taken here and handled on the scope; the other processors get the rest. */
    override fun process(push: org.nordatra.pushes.PushInfo): Boolean {
        val appPush = push.toAppPushInfo()
        if (!canHandle(appPush)) return false
        coroutineScope.launch { handle(appPush) }
        return true
    }

    /**
     * This is an exact, case-sensitive comparison of the type string.
     */
    fun canHandle(push: PushInfo): Boolean = push.type == "PS"

    suspend fun handle(push: PushInfo) {
        // If a required field is missing or has the wrong type, a JSONException is thrown, logged
        // and turned into null, so no notification appears.
        val deeplink: Deeplink? = try {
            val childId = push.data.getString("childId")
            // isNull is true both when stopPlace is absent and when it is JSON null, and either
            // case opens the generic Places deeplink.
            if (push.data.isNull("stopPlace")) {
                Deeplink.Child.Places(childId)
            } else {
                val stopPlace = push.data.getJSONObject("stopPlace")
                val lat = stopPlace.getDouble("lat")
                val lon = stopPlace.getDouble("lon")
                // numberOfVisits and lastVisitTs are required only when stopPlace is present.
                val numberOfVisits = push.data.getInt("numberOfVisits")
                // lastVisitTs is sent in seconds
                val lastVisit = Date(push.data.getLong("lastVisitTs") * 1000)
                // optString gives an empty string when action is absent, so such pushes open
                // NewPlace.
                if (push.data.optString("action") == "haunt_place_popup") {
                    // If the stop place has no id, optLong yields 0.
                    Deeplink.Child.HauntPlacePopup(
                        childId,
                        StopPlaceModel.Visited(stopPlace.optLong("id"), lat, lon, numberOfVisits)
                    )
                } else {
                    Deeplink.Child.NewPlace(childId, lat, lon, numberOfVisits, lastVisit)
                }
            }
        } catch (e: JSONException) {
            Logger.error(e)
            null
        }
        if (deeplink != null) {
            showNotification(push, deeplink)
        }
    }

    private fun showNotification(push: PushInfo, deeplink: Deeplink) {
        val intent = launcherIntentProvider.createIntent(null)
        deeplinkCarrier.attachDeeplink(intent, deeplink)
        // With FLAG_UPDATE_CURRENT and request code 0, a matching existing PendingIntent takes
        // this intent's extras instead of keeping its old ones.
        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntentFlags.addMutableFlag(PendingIntent.FLAG_UPDATE_CURRENT)
        )
        val notification = notificationBuilder.buildFromPushInfo(
            push,
            "FMK_CHANNEL_PLACES"
        ).apply {
            // The group key "places" ties this notification to the summary posted below under the
            // same key and channel.
            setColor(resourcesProvider.getColor(R.color.saturate_b_500))
            setContentIntent(pendingIntent)
            setGroup("places")
        }.build()
        val id = NotificationIds.nextId()
        // Clears any notification already shown under this id before the new one is posted.
        notificationManager.cancel(id)
        // Without POST_NOTIFICATIONS the notify call is skipped, but the summary call below still
        // runs.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            notificationManager.notify(id, notification)
        }
        notificationGroupSummaryPoster.post("FMK_CHANNEL_PLACES", "places")
    }

    private companion object
}
