/*
 * Handles the two SOS push types: start registers this instance with the PushDistributor, and
 * process then claims a push only when its type matches one of the two codes, returning true for
 * those and false for any other type. For an SOS push it records delivery and first asks SosRouter
 * to open the SOS screen; only when that returns false does it post an SOS notification and start
 * the alert sound. For a cancel push it stops the alert sound first, then tries the cancelled
 * dialog and posts a notification only if that fails. Both notifications use the same id, so a
 * cancel notification replaces a pending SOS one.
 */
package org.nordatra.app.separation.sos.presentation

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import org.nordatra.app.separation.sos.SosAnalytics
import org.nordatra.base.utils.ext.addImmutabilityFlag
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.pushes.PushDistributor
import org.nordatra.pushes.PushInfo
import org.nordatra.pushes.toAppPushInfo
import unnamed.NotificationSoundProvider
import unnamed.PushNotificationFactory
import unnamed.PushPendingIntentFactory

internal class SosPushProcessorImpl(
    private val childrenInteractor: ChildrenInteractor,
    private val sosAnalytics: SosAnalytics,
    private val soundProvider: NotificationSoundProvider,
    private val sosNotificationSoundManager: SosNotificationSoundManager,
    private val pushDistributor: PushDistributor,
    private val pendingIntentBuilder: PushPendingIntentFactory,
    private val notificationBuilder: PushNotificationFactory,
    private val context: Context,
    private val sosRouter: SosRouter
) : SosPushProcessor {
    
    /**
     * Must be called before any push can reach process, since the distributor only knows
     * processors added here.
     */
    override fun start() {
        pushDistributor.addProcessor(this)
    }
    
    override fun process(push: PushInfo): Boolean {
        val childId = push.jsonData.optString("childId") ?: return false
        
        when (push.type) {
            SOS -> {
                val child = childrenInteractor.getChildById(childId)
                // When the child is not found, deviceUid is null and toString gives the text
                // "null", which is what gets tracked.
                val deviceUid = child?.deviceUid.toString()
                sosAnalytics.trackPushDelivered(childId, deviceUid)
                // showSos returns true when it has already launched SosActivity; then neither the
                // notification nor the sound is started here.
                if (!sosRouter.showSos(childId)) {
                    sendSosNotification(push, childId)
                    sosNotificationSoundManager.startAlert()
                }
                return true
            }
            SOS_CANCELED_BY_CHILD -> {
                // Stopped before routing, so the sound ends whichever way the cancellation is
                // shown.
                sosNotificationSoundManager.stopAlert()
                if (!sosRouter.showSosCancelled(childId)) {
                    sendCancelSosNotification(push, childId)
                }
                return true
            }
        }
        return false
    }
    
    private fun sendCancelSosNotification(push: PushInfo, childId: String) {
        // Uses the default sound URI, while the SOS notification passes null and gets its audio
        // from startAlert in process instead.
        val builder = notificationBuilder.buildFromPushInfo(push.toAppPushInfo(), "FMK_CHANNEL_NOTIFICATIONS", soundProvider.defaultSoundUri)
        // The same "EXTRA_CHILD" key that SosRouter.onShowOnMap puts on the launcher intent.
        val bundle = Bundle().apply { putString("EXTRA_CHILD", childId) }
        
        builder.setContentIntent(pendingIntentBuilder.buildLauncherPendingIntent(push.toAppPushInfo(), bundle))
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setAutoCancel(true)
        
        val notification = builder.build()
        notify(MESSAGE_OPEN_SOS, notification)
    }
    
    private fun sendSosNotification(push: PushInfo, childId: String) {
        val builder = notificationBuilder.buildFromPushInfo(push.toAppPushInfo(), "FMK_CHANNEL_SOS", null)
        val activity = Intent(context, SosActivity::class.java).apply {
            putExtra("childId", childId)
        }
        // The fixed request code with FLAG_UPDATE_CURRENT means a later SOS for another child
        // reuses this PendingIntent and replaces its extras, so the notification opens the newest
        // childId.
        val pendingIntent = PendingIntent.getActivity(
            context,
            MESSAGE_OPEN_SOS,
            activity,
            PendingIntent.FLAG_UPDATE_CURRENT.addImmutabilityFlag()
        )
        
        builder.setContentIntent(pendingIntent)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setAutoCancel(true)
        
        val notification = builder.build()
        notify(MESSAGE_OPEN_SOS, notification)
    }
    
    fun notify(notificationId: Int, notification: Notification) {
        val notificationManager = NotificationManagerCompat.from(context)
        // Cancelling first posts the notification afresh instead of updating an existing one with
        // the same id in place.
        notificationManager.cancel(notificationId)
        notificationManager.notify(notificationId, notification)
    }
    
    companion object {
        private const val SOS = "SS"
        private const val SOS_CANCELED_BY_CHILD = "SP"
        private const val MESSAGE_OPEN_SOS = 1086308935
    }
}
