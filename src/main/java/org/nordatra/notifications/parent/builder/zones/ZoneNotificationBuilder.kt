/*
 * Builds the system notification shown when a place (zone) is entered or left. createIn and
 * createOut both forward to create, differing only in the enter flag. That flag picks the
 * analytics labels and the notification sound. create builds two buttons: the left one records
 * audio when sound is enabled and opens chat otherwise, and the right one is a geo button that
 * opens the launcher. It passes the same two buttons to both the collapsed and the expanded custom
 * views. It also sets the body tap and dismiss intents.
 */
package org.nordatra.notifications.parent.builder.zones

import android.app.Notification
import android.content.Context
import android.content.Intent
import unnamed.AppNotification
import unnamed.NotificationSoundProvider
import unnamed.PushNotificationFactory
import unnamed.PushPendingIntentFactory
import org.nordatra.notifications.parent.builder.zones.content.ZoneContentFactory
import unnamed.PushInfo
import org.nordatra.sound_around.parent.api.SoundEnabledInteractor

class ZoneNotificationBuilder(
    private val pendingIntentBuilder: PushPendingIntentFactory,
    private val soundEnabledInteractor: SoundEnabledInteractor,
    private val notificationBuilder: PushNotificationFactory,
    private val contentFactory: ZoneContentFactory,
    private val context: Context,
    private val soundProvider: NotificationSoundProvider,
) {

    fun createIn(type: AppNotification.EnterPlaceNotification): Notification {
        return create(
            pushInfo = type.info,
            channelId = type.channelId,
            notificationId = type.notificationId,
            enter = true
        )
    }

    fun createOut(type: AppNotification.LeavePlaceNotification): Notification {
        return create(
            pushInfo = type.info,
            channelId = type.channelId,
            notificationId = type.notificationId,
            enter = false
        )
    }

    private fun create(
        pushInfo: PushInfo,
        channelId: String,
        notificationId: Int,
        enter: Boolean,
    ): Notification {
        // Read once and captured by the lambda below, so every button intent carries the same
        // child id.
        val childId = pushInfo.data.optString("childId")
        // Shared by all three button intents so that the opened screen receives the child and this
        // notification's id. The default content intent below does not use it, so a tap on the
        // notification body carries neither extra.
        val putNotificationData: (Intent) -> Unit = { intent: Intent ->
            intent.putExtra("EXTRA_CHILD", childId)
            intent.putExtra("EXTRA_NOTIFICATION_ID", notificationId)
        }
        // The choice is made once per build. For example, with enter = false and sound disabled,
        // this yields a chat button with FUNC_CHAT and the label "zone_exit_push_chat".
        val chatOrAudioButton = if (soundEnabledInteractor.isSoundEnabled()) {
            val ga = if (enter) {
                "zone_enter_push_record"
            } else {
                "zone_exit_push_record"
            }

            PushNotificationIconTextButton.createMic(
                onClick = pendingIntentBuilder.buildFunctionPendingIntent(
                    pushInfo = pushInfo,
                    functionId = FUNC_RECORDS,
                    analyticsLabel = ga,
                    intentConfigurator = putNotificationData
                )
            )
        } else {
            val ga = if (enter) {
                "zone_enter_push_chat"
            } else {
                "zone_exit_push_chat"
            }

            PushNotificationIconTextButton.createChat(
                onClick = pendingIntentBuilder.buildFunctionPendingIntent(
                    pushInfo = pushInfo,
                    functionId = FUNC_CHAT,
                    analyticsLabel = ga,
                    intentConfigurator = putNotificationData
                )
            )
        }

        // Unlike the left button, the geo button uses a launcher intent rather than a function
        // intent, with a label that also depends on direction.
        val geoButton = PushNotificationIconTextButton.createGeo(
            onClick = pendingIntentBuilder.buildLauncherPendingIntent(
                pushInfo = pushInfo,
                analyticsLabel = if (enter) "zone_enter_push_geo" else "zone_exit_push_geo",
                intentConfigurator = putNotificationData
            )
        )

        // Enter and leave notifications use different sounds from the same provider.
        val notificationSoundUri = if (enter) {
            soundProvider.placeInSoundUri
        } else {
            soundProvider.placeOutSoundUri
        }

        // Fired on a tap outside the buttons, under the fixed analytics label "Zone" regardless of
        // direction.
        val defaultContentIntent = pendingIntentBuilder.buildLauncherPendingIntent(
            pushInfo = pushInfo,
            analyticsLabel = "Zone"
        )

        val builder = notificationBuilder.buildFromPushInfo(
            pushInfo = pushInfo,
            channelId = channelId,
            soundUri = notificationSoundUri
        ).apply {
            setContentIntent(defaultContentIntent)
            setDeleteIntent(pendingIntentBuilder.buildCancelledPendingIntent(pushInfo))

            // The collapsed and expanded views receive the very same button objects, so both show
            // identical icons, labels and tap actions.
            setCustomContentView(
                contentFactory.createDefaultContentView(
                    pushInfo = pushInfo,
                    buttonLeft = chatOrAudioButton,
                    buttonRight = geoButton
                )
            )

            setCustomBigContentView(
                contentFactory.createBigContentView(
                    pushInfo = pushInfo,
                    buttonLeft = chatOrAudioButton,
                    buttonRight = geoButton
                )
            )
        }

        return builder.build()
    }

    /**
     * Function ids passed to buildFunctionPendingIntent to pick the screen the left button opens.
     */
    private companion object {
        const val FUNC_CHAT = "FUNC_CHAT"
        const val FUNC_RECORDS = "FUNC_RECORDS"
    }
}
