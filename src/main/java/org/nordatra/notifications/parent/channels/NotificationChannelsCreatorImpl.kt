/*
 * Registers the parent app's notification channels on Android O and later, on top of the shared
 * ones from the common creator. createChannels runs in a fixed order: common channels, removal of
 * an obsolete sound channel, then promo, place entry, place exit, SOS and call channels. The
 * enter, leave and call channels take their sound URIs from the sound provider and use the shared
 * audio attributes. The promo and SOS channels set no sound of their own.
 */
package org.nordatra.notifications.parent.channels

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.media.AudioAttributes
import android.os.Build
import androidx.annotation.RequiresApi

import org.nordatra.notifications.common.channels.CommonNotificationChannelsCreator
import org.nordatra.notifications.common.channels.NotificationChannelsCreator
import org.nordatra.notifications.parent.NotificationSoundProvider
import org.nordatra.notifications.parent.R

class NotificationChannelsCreatorImpl(
    context: Context,
    audioAttributes: AudioAttributes,
    private val soundProvider: NotificationSoundProvider
) : CommonNotificationChannelsCreator(context, audioAttributes, soundProvider), NotificationChannelsCreator {

    override fun createChannels() {
        // Notification channels do not exist below API 26, so nothing is done there. The
        // RequiresApi helpers below are only reached after this check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        // If no manager is available, no channel is created, not even the common ones.
        val nm = createNotificationManager() ?: return
        createCommonChannels(nm)
        // Runs on every call, so the old channel is removed on the first run after an update and
        // each later call is harmless.
        deleteRedundantSoundAroundChannel(nm)
        createPromoChannel(nm)
        createEnterPlaceChannel(nm)
        createLeavePlaceChannel(nm)
        createSosChannel(nm)
        createCallChannel(nm)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun deleteRedundantSoundAroundChannel(nm: NotificationManager) {
        // The result of the get call is discarded. Any exception from either call is swallowed, so
        // a failure here never stops the channels after it from being created.
        try {
            nm.getNotificationChannel(REDUNDANT_CHANNEL_SOUND_AROUND_LOUD)
            nm.deleteNotificationChannel(REDUNDANT_CHANNEL_SOUND_AROUND_LOUD)
        } catch (ignore: Exception) {
            // ignore
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createPromoChannel(nm: NotificationManager) {
        // Creating a channel whose id already exists does not reset the settings it already has,
        // so calling createChannels repeatedly is allowed.
        nm.createNotificationChannel(
            NotificationChannel(
                "CHANNEL_PROMO",
                context.getString(R.string.notification_channel_promo_campaigns),
                NotificationManager.IMPORTANCE_DEFAULT
            )
        )
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createEnterPlaceChannel(nm: NotificationManager) {
        val channelEnterPlace = NotificationChannel(
            "FMK_ENTER_PLACE_CHANNEL",
            context.getString(R.string.entry_into_place_channel_title),
            NotificationManager.IMPORTANCE_HIGH
        )
        channelEnterPlace.description = context.getString(R.string.entry_into_place_channel_description)
        // A channel's sound only takes effect when the channel is first created. A different URI
        // from the provider later does not reach a channel that already exists.
        channelEnterPlace.setSound(soundProvider.getEnterPlaceSoundUri(), audioAttributes)
        nm.createNotificationChannel(channelEnterPlace)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createLeavePlaceChannel(nm: NotificationManager) {
        val channelLeavePlace = NotificationChannel(
            "FMK_LEAVE_PLACE_CHANNEL",
            context.getString(R.string.leaving_place_channel_title),
            NotificationManager.IMPORTANCE_HIGH
        )
        channelLeavePlace.description = context.getString(R.string.leaving_place_channel_description)
        channelLeavePlace.setSound(soundProvider.getLeavePlaceSoundUri(), audioAttributes)
        nm.createNotificationChannel(channelLeavePlace)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createSosChannel(nm: NotificationManager) {
        val channelSos = NotificationChannel(
            "FMK_CHANNEL_SOS",
            context.getString(org.nordatra.base.R.string.sos_channel_title),
            NotificationManager.IMPORTANCE_HIGH
        )
        channelSos.description = context.getString(R.string.sos_channel_description)
        nm.createNotificationChannel(channelSos)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createCallChannel(nm: NotificationManager) {
        // Unlike the enter, leave and SOS channels, the call channel is given no description.
        val channelCall = NotificationChannel(
            "FMK_CHANNEL_CALL",
            context.getString(R.string.watch_video_call_title),
            NotificationManager.IMPORTANCE_HIGH
        )
        channelCall.setSound(soundProvider.getCallSoundUri(), audioAttributes)
        nm.createNotificationChannel(channelCall)
    }

    /**
     * Supplies the parent-specific chat channel description, read from the base module's
     * resources, in place of the common creator's.
     */
    override fun getChatChannelDescription(): String {
        return context.getString(org.nordatra.base.R.string.parent_chat_channel_description)
    }

    companion object {

        /**
         * Id of the obsolete channel that deleteRedundantSoundAroundChannel removes on each
         * createChannels call.
         */
        private const val REDUNDANT_CHANNEL_SOUND_AROUND_LOUD: String = "CHANNEL_SOUND_AROUND_LOUD"

    }

}
