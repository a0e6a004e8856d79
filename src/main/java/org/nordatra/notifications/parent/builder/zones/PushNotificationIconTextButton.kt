/*
 * Models a notification button made of an icon, a label and a tap action, and fills it into a
 * custom RemoteViews layout. The companion factories pair a fixed drawable and string resource
 * (mic, geo or chat) with the caller's PendingIntent. bind then writes those three values into the
 * container, text and image views that BindInfo names. It also tints the icon.
 */
package org.nordatra.notifications.parent.builder.zones

import android.app.PendingIntent
import android.content.Context
import android.widget.RemoteViews
import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.core.content.res.ResourcesCompat
import org.nordatra.notifications.parent.R

data class PushNotificationIconTextButton (
    val iconId: Int,
    val textId: Int,
    val onClick: PendingIntent
) {
    companion object {
        fun createMic(onClick: PendingIntent): PushNotificationIconTextButton {
            return PushNotificationIconTextButton(
                R.drawable.ic_push_notification_custom_2_buttons_mic,
                R.string.push_notification_custom_button_text_mic,
                onClick
            )
        }

        fun createGeo(onClick: PendingIntent): PushNotificationIconTextButton {
            return PushNotificationIconTextButton(
                R.drawable.ic_push_notification_custom_2_buttons_geo,
                R.string.push_notification_custom_button_text_geo,
                onClick
            )
        }

        fun createChat(onClick: PendingIntent): PushNotificationIconTextButton {
            return PushNotificationIconTextButton(
                R.drawable.ic_push_chat,
                R.string.send_message,
                onClick
            )
        }
    }

    /**
     * Resolves textId through context resources because RemoteViews receives the final string.
     * iconId is passed as a resource id. The tint defaults to R.color.legacy_white unless the
     * caller supplies another color resource.
     */
    fun bind(
        context: Context,
        contentView: RemoteViews,
        bindInfo: BindInfo,
        @ColorRes colorRes: Int = R.color.legacy_white
    ) {
        // The whole container view, not just the icon or text, fires onClick when tapped.
        contentView.setOnClickPendingIntent(bindInfo.containerViewId, onClick)
        contentView.setTextViewText(bindInfo.textViewId, context.resources.getString(textId))
        contentView.setImageViewResource(bindInfo.imageViewId, iconId)

        // Set icon color filter
        ResourcesCompat.getColor(context.resources, colorRes, null).let { color ->
            contentView.setInt(bindInfo.imageViewId, "setColorFilter", color)
        }
    }

    /**
     * These are the view ids inside the layout held by contentView. Because of them, one button
     * can be bound into different layouts, such as the collapsed and expanded notification views.
     */
    data class BindInfo(
        @IdRes val containerViewId: Int,
        @IdRes val textViewId: Int,
        @IdRes val imageViewId: Int,
    )
}
