package unnamed

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.pm.PackageManager
import org.nordatra.tenetds.R
import org.json.JSONException

class PushNotificationHandler(
    private val notificationBuilder: PushNotificationFactory,
    private val resourcesProvider: ResourcesProvider,
    private val context: Context,
    private val launcherIntentProvider: LauncherIntentProvider,
    private val deeplinkCarrier: DeeplinkCarrier,
    scope: r72,
    pushDistributor: ItemsProvider,
) : BasePushHandler(scope, pushDistributor) {

    private val notificationManager by lazy { eb8.f(context) }

    /**
     * Only pushes of type "PN" reach handle.
     */
    override fun accepts(push: PushInfo): Boolean {
        return push.type == "PN"
    }

    override suspend fun handle(push: PushInfo) {
        // getString throws when childId is missing. That error is logged, and no notification is
        // shown.
        val deeplink = try {
            DeeplinkModel.Deeplink.ChildDeeplink(push.data.getString("childId"))
        } catch (e: JSONException) {
            Logger.error(e)
            null
        }

        if (deeplink != null) {
            showNotification(push, deeplink)
        }
    }

    private fun showNotification(push: PushInfo, deeplink: DeeplinkModel.Deeplink) {
        val intent = deeplinkCarrier.putDeeplink(launcherIntentProvider.getIntent(push.launchParams), deeplink)

        // Request code 0 with FLAG_UPDATE_CURRENT means a matching pending intent from an earlier
        // notification takes this intent's extras.
        val contentPendingIntent = PendingIntent.getActivity(
            context, 0, intent,
            PendingIntentFlags.addMutableFlag(PendingIntent.FLAG_UPDATE_CURRENT)
        )

        val notification = notificationBuilder
            .createBuilder(push, "FMK_CHANNEL_NOTIFICATIONS")
            .j(resourcesProvider.getColor(R.color.saturate_b_500))
            .l(contentPendingIntent)
            .c()

        val notificationId = f3a.f()
        notificationManager.b(notificationId)

        // The notification is built in any case but posted only when POST_NOTIFICATIONS is
        // granted. Otherwise it is dropped without error.
        if (
            d42.a(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            notificationManager.h(notificationId, notification)
        }
    }

    companion object
}
