/*
 * Registers notification channels with the system. createAllChannels gets the notification manager
 * from the base class and stops if it is null. It then calls createBaseChannels, removes the
 * sound-around channel, and creates the promo, place entry, place exit, SOS, call and places
 * channels in that order. Channels here use fixed ids, localized names and high or default
 * importance. The entry, exit and call channels get sounds from soundProvider, played with the
 * base class's channelAudioAttributes.
 */
package unnamed

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.media.AudioAttributes
import org.nordatra.strings.R

internal class NotificationChannelHelper(
    context: Context,
    audioAttributes: AudioAttributes,
    private val soundProvider: NotificationSoundProvider
) : BaseNotificationChannelHelper(context, audioAttributes, soundProvider), NotificationChannelCreator {

    override fun createAllChannels() {
        // Without a manager nothing can be registered, so the whole setup is skipped silently.
        val notificationManager = this.notificationManager ?: return
        createBaseChannels(notificationManager)
        deleteSoundAroundChannel(notificationManager)
        createPromoChannel(notificationManager)
        createEnterPlaceChannel(notificationManager)
        createLeavePlaceChannel(notificationManager)
        createSosChannel(notificationManager)
        createCallChannel(notificationManager)
        createPlacesChannel(notificationManager)
    }

    /**
     * Overrides the base class's chat channel description with this module's string resource.
     */
    override val chatChannelDescription: String
        get() = context.getString(R.string.parent_chat_channel_description)

    private fun createEnterPlaceChannel(notificationManager: NotificationManager) {
        // The id string identifies the channel to the system; a changed id makes a new channel
        // rather than updating this one.
        val channel = NotificationChannel(
            "FMK_ENTER_PLACE_CHANNEL",
            context.getString(R.string.entry_into_place_channel_title),
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            description = context.getString(R.string.entry_into_place_channel_description)
            // Creating a channel whose id already exists only refreshes its name and description,
            // so this sound and the importance keep whatever was set first.
            setSound(soundProvider.placeInSoundUri, channelAudioAttributes)
        }
        notificationManager.createNotificationChannel(channel)
    }

    private fun createLeavePlaceChannel(notificationManager: NotificationManager) {
        val channel = NotificationChannel(
            "FMK_LEAVE_PLACE_CHANNEL",
            context.getString(R.string.leaving_place_channel_title),
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            description = context.getString(R.string.leaving_place_channel_description)
            setSound(soundProvider.placeOutSoundUri, channelAudioAttributes)
        }
        notificationManager.createNotificationChannel(channel)
    }

    private fun createSosChannel(notificationManager: NotificationManager) {
        val channel = NotificationChannel(
            "FMK_CHANNEL_SOS",
            context.getString(R.string.sos_channel_title),
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            // There is no setSound call here, so this channel keeps the system default
            // notification sound.
            description = context.getString(R.string.sos_channel_description)
        }
        notificationManager.createNotificationChannel(channel)
    }

    private fun createCallChannel(notificationManager: NotificationManager) {
        val channel = NotificationChannel(
            "FMK_CHANNEL_CALL",
            context.getString(R.string.watch_video_call_title),
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            setSound(
                soundProvider.callSoundUri,
                channelAudioAttributes
            )
        }
        notificationManager.createNotificationChannel(channel)
    }

    private fun deleteSoundAroundChannel(notificationManager: NotificationManager) {
        val name = "CHANNEL_SOUND_AROUND_LOUD"
        // Any exception from the lookup or the delete is swallowed, so the remaining channels are
        // still created afterwards.
        try {
            notificationManager.getNotificationChannel(name)
            notificationManager.deleteNotificationChannel(name)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Uses default importance with no sound or description set, unlike the place and SOS channels.
     */
    private fun createPromoChannel(notificationManager: NotificationManager) {
        val channel = NotificationChannel(
            "CHANNEL_PROMO",
            context.getString(R.string.notification_channel_promo_campaigns),
            NotificationManager.IMPORTANCE_DEFAULT
        )
        notificationManager.createNotificationChannel(channel)
    }

    private fun createPlacesChannel(notificationManager: NotificationManager) {
        val channel = NotificationChannel(
            "FMK_CHANNEL_PLACES",
            context.getString(R.string.places_channel_name),
            NotificationManager.IMPORTANCE_DEFAULT
        )
        notificationManager.createNotificationChannel(channel)
    }

    companion object
}
