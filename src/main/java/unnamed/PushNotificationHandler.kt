package unnamed

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.deeplink.Deeplink
import org.nordatra.pushes.PushDistributor
import org.nordatra.pushes.PushProcessor
import org.nordatra.pushes.toAppPushInfo
import org.nordatra.tenetds.R
import org.json.JSONException

class PushNotificationHandler(
    private val notificationBuilder: PushNotificationFactory,
    private val resourcesProvider: ResourcesProvider,
    private val context: Context,
    private val launcherIntentProvider: LauncherIntentProvider,
    private val deeplinkCarrier: DeeplinkCarrier,
    private val scope: CoroutineScope,
    private val pushDistributor: PushDistributor,
) : PushProcessor {

    private val notificationManager by lazy { NotificationManagerCompat.from(context) }

    fun start() {
        pushDistributor.addProcessor(this)
    }

    /** A "PN" push is taken here and handled on the scope; the other processors get the rest. */
    override fun process(push: org.nordatra.pushes.PushInfo): Boolean {
        val appPush = push.toAppPushInfo()
        if (!accepts(appPush)) return false
        scope.launch { handle(appPush) }
        return true
    }

    /**
     * Only pushes of type "PN" reach handle.
     */
    fun accepts(push: PushInfo): Boolean {
        return push.type == "PN"
    }

    suspend fun handle(push: PushInfo) {
        // getString throws when childId is missing. That error is logged, and no notification is
        // shown. The child's deeplink opens the parent screen (the child's map) on that child.
        val deeplink = try {
            Deeplink.Child.Map(push.data.getString("childId"))
        } catch (e: JSONException) {
            Logger.error(e)
            null
        }

        if (deeplink != null) {
            showNotification(push, deeplink)
        }
    }

    private fun showNotification(push: PushInfo, deeplink: Deeplink) {
        val intent = launcherIntentProvider.createIntent(null).also { deeplinkCarrier.putDeeplink(it, deeplink) }

        val notificationId = NotificationIds.nextId()

        // The notification id is the request code, so each notification keeps its own pending
        // intent and extras.
        val contentPendingIntent = PendingIntent.getActivity(
            context, notificationId, intent,
            PendingIntentFlags.addMutableFlag(PendingIntent.FLAG_UPDATE_CURRENT)
        )

        val notification = notificationBuilder
            .buildFromPushInfo(push, "FMK_CHANNEL_NOTIFICATIONS")
            .setColor(resourcesProvider.getColor(R.color.saturate_b_500))
            .setContentIntent(contentPendingIntent)
            .build()

        notificationManager.cancel(notificationId)

        // The notification is built in any case but posted only when POST_NOTIFICATIONS is
        // granted. Otherwise it is dropped without error.
        if (
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            notificationManager.notify(notificationId, notification)
        }
    }

    companion object
}
