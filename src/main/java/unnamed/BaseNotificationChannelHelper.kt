package unnamed

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.media.AudioAttributes
import org.nordatra.strings.R

/** Creates the app's notification channels (App's start asks for them). */
interface NotificationChannelCreator {
    fun createAllChannels()
}

/**
 * The channels every build of the app has: the general notifications, the chat (its description is
 * the app's own), completed tasks and the foreground service's quiet channel.
 */
abstract class BaseNotificationChannelHelper(
    val context: Context,
    val channelAudioAttributes: AudioAttributes,
    private val soundProvider: SoundProviderBase
) {
    val notificationManager: NotificationManager?
        get() = context.getSystemService(NotificationManager::class.java)

    abstract val chatChannelDescription: String

    protected fun createBaseChannels(notificationManager: NotificationManager) {
        notificationManager.createNotificationChannel(
            NotificationChannel("FMK_CHANNEL_NOTIFICATIONS", context.getString(R.string.notifications_channel_name), NotificationManager.IMPORTANCE_HIGH)
                .apply { setSound(soundProvider.defaultSoundUri, channelAudioAttributes) }
        )
        notificationManager.createNotificationChannel(
            NotificationChannel("FMK_CHANNEL_CHAT", context.getString(R.string.chat_channel_name), NotificationManager.IMPORTANCE_HIGH)
                .apply {
                    description = chatChannelDescription
                    setSound(soundProvider.chatSoundUri, channelAudioAttributes)
                }
        )
        notificationManager.createNotificationChannel(
            NotificationChannel("FMK_TASK_COMPLETED_CHANNEL", context.getString(R.string.task_completed_channel_name), NotificationManager.IMPORTANCE_HIGH)
                .apply { setSound(soundProvider.defaultSoundUri, channelAudioAttributes) }
        )
        notificationManager.createNotificationChannel(
            NotificationChannel("CHANNEL_FOREGROUND_SERVICE", context.getString(R.string.foreground_service_channel_name), NotificationManager.IMPORTANCE_LOW)
        )
    }
}
