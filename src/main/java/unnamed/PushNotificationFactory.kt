/*
 * Builds notification builders for push messages. buildFromPushInfo turns a missing title or text
 * into an empty string and passes everything to buildNotification. buildNotification sets the
 * channel, texts, lights, priority and category, and attaches a delete intent from
 * createCancelIntent. It adds a big-picture style when an image is given, and sets the sound last.
 * The default sound is read from the provider once, at construction, and is used whenever a call
 * passes no sound.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat

class PushNotificationFactory(
    private val context: Context,
    private val paramsDelegate: IntentFactory,
    soundProvider: NotificationSoundProvider
) {
    private val soundUri: Uri = soundProvider.soundUri

    /**
     * Builds the broadcast fired when the notification is dismissed. The user and push ids go in
     * as extras only when they are non-null and non-empty, so a receiver must treat either extra
     * as possibly absent.
     */
    private fun createCancelIntent(currentUserId: String?, currentPushId: String?): PendingIntent {
        val intent = paramsDelegate.createIntent()
        intent.action = "push_cancelled"
        if (currentUserId != null && currentUserId.isNotEmpty()) {
            intent.putExtra("EXTRA_USER_ID", currentUserId)
        }
        if (currentPushId != null && currentPushId.isNotEmpty()) {
            intent.putExtra("EXTRA_PUSH_ID", currentPushId)
        }
        return PendingIntent.getBroadcast(
            context,
            System.nanoTime().toInt(),
            intent,
            PendingIntentFlags.addMutableFlag(PendingIntent.FLAG_CANCEL_CURRENT)
        )
    }

    fun buildFromPushInfo(
        pushInfo: PushInfo,
        channelId: String,
        soundUri: Uri? = null
    ): NotificationCompat.Builder {
        return buildNotification(
            image = pushInfo.image,
            title = pushInfo.title.orEmpty(),
            text = pushInfo.text.orEmpty(),
            channelId = channelId,
            currentUserId = pushInfo.userId,
            currentPushId = pushInfo.pushId,
            soundUri = soundUri
        )
    }

    fun buildNotification(
        image: Bitmap?,
        title: String,
        text: String,
        channelId: String,
        currentUserId: String? = null,
        currentPushId: String? = null,
        soundUri: Uri? = null
    ): NotificationCompat.Builder {
        // Falls back to the provider's default sound
        val uri: Uri = soundUri ?: this.soundUri
        // The delegate's requestCode is used as the small icon resource and its resultCode as the
        // subtext string resource.
        val notification = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(paramsDelegate.requestCode)
            .setSubText(context.getString(paramsDelegate.resultCode))
            .setContentTitle(title)
            .setContentText(text)
            .setLights(Color.BLUE, 750, 1000)
            .setPriority(1)
            .setCategory("event")
            .setDeleteIntent(createCancelIntent(currentUserId, currentPushId))
            .setAutoCancel(true)
        if (image != null) {
            val bigPictureStyle = NotificationCompat.BigPictureStyle().bigPicture(image)
            // Showing the big picture while collapsed is only requested on API 31 and above; older
            // versions keep the default collapsed look.
            if (Build.VERSION.SDK_INT >= 31) {
                bigPictureStyle.showBigPictureWhenCollapsed(true)
            }
            notification.setStyle(bigPictureStyle)
        }
        // If setting the sound throws, the failure is reported as non-fatal and the builder is
        // still returned, without the sound.
        try {
            notification.setSound(uri)
        } catch (exception: Exception) {
            CrashReporter.recordNonFatal(exception)
        }
        return notification
    }
}
