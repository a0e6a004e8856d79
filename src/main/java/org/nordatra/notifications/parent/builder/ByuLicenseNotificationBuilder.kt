/*
 * Builds the license-purchase notification from push data, starting from a base notification made
 * by the shared builder. It adds an optional tap action that opens the push's web URL and two
 * custom layouts filled from the push's JSON fields. The collapsed view shows the b2 title and
 * subtitle, and the expanded view shows the b1 ones plus both prices. On Android 12 and above,
 * newer layouts are chosen and the subtitle gets a suffix.
 */
package org.nordatra.notifications.parent.builder

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews

import org.nordatra.base.utils.ext.addImmutabilityFlag
import org.nordatra.notifications.common.NotificationBuilder
import org.nordatra.notifications.common.VersionHelper
import org.nordatra.notifications.parent.ParentNotificationType
import org.nordatra.notifications.parent.R

internal class ByuLicenseNotificationBuilder(
    private val notificationBuilder: NotificationBuilder,
    private val appIcon: Int,
    private val context: Context
) {

    fun build(type: ParentNotificationType.BuyLicense): Notification {
        val info = type.info
        val notification = notificationBuilder.createNotification(info, type.channelId)

        val weburl = info.jsonData.optString("weburl")
        var pendingIntent: PendingIntent? = null
        // Any failure while parsing the URL or creating the PendingIntent is swallowed and leaves
        // pendingIntent null, so the notification is still built, only without a tap action.
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(weburl))
            // FLAG_CANCEL_CURRENT cancels any existing matching PendingIntent before creating this
            // one, and FLAG_ONE_SHOT lets it be sent only once.
            pendingIntent = PendingIntent.getActivity(
                context,
                REQUEST_BUY_LICENSE,
                intent,
                (PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_CANCEL_CURRENT).addImmutabilityFlag()
            )
        } catch (e: Exception) {
        }
        val b1Title = info.jsonData.optString("b1_title")
        val b1Subtitle = info.jsonData.optString("b1_subtitle")
        val b2Title = info.jsonData.optString("b2_title")
        val b2Subtitle = info.jsonData.optString("b2_subtitle")
        val price = info.jsonData.optString("price")
        val oldPrice = info.jsonData.optString("old_price")

        if (pendingIntent != null) {
            notification.setContentIntent(pendingIntent)
        }

        // The layout choice depends only on VersionHelper.ANDROID_12_AND_ABOVE, and both layouts
        // need the title, subtitle, b_title, b_subtitle and appIcon ids that are set below.
        val small = if (VersionHelper.ANDROID_12_AND_ABOVE) {
            R.layout.new_push_license_default
        } else {
            R.layout.push_notification_custom_license
        }
        val contentViewSmall = RemoteViews(context.packageName, small)
        contentViewSmall.setTextViewText(R.id.title, info.title)
        contentViewSmall.setTextViewText(R.id.subtitle, getSubTitle(info.text))
        contentViewSmall.setTextViewText(R.id.b_title, b2Title)
        contentViewSmall.setTextViewText(R.id.b_subtitle, b2Subtitle)
        contentViewSmall.setImageViewResource(R.id.appIcon, appIcon)
        notification.setCustomContentView(contentViewSmall)
        val large = if (VersionHelper.ANDROID_12_AND_ABOVE) {
            R.layout.new_push_license_large
        } else {
            R.layout.push_notification_custom_license_large
        }
        val contentViewExpanded =
            RemoteViews(context.packageName, large)
        contentViewExpanded.setTextViewText(R.id.title, info.title)
        contentViewExpanded.setTextViewText(R.id.subtitle, getSubTitle(info.text))
        contentViewExpanded.setTextViewText(R.id.b_title, b1Title)
        contentViewExpanded.setTextViewText(R.id.b_subtitle, b1Subtitle)
        contentViewExpanded.setTextViewText(R.id.price, price)
        contentViewExpanded.setTextViewText(R.id.old_price, oldPrice)
        contentViewExpanded.setImageViewResource(R.id.appIcon, appIcon)
        notification.setCustomBigContentView(contentViewExpanded)

        return notification.build()
    }

    /**
     * Returns the subtitle unchanged when it is null or empty or when the device is below Android
     * 12; otherwise it appends a space and a fixed suffix, so "Sale" becomes "Sale " followed by
     * that suffix.
     */
    private fun getSubTitle(subtitle: String?): String? {
        return if (subtitle.isNullOrEmpty() || !VersionHelper.ANDROID_12_AND_ABOVE) {
            subtitle
        } else {
            "$subtitle \uD83D\uDD25"
        }
    }

    private companion object {
        const val REQUEST_BUY_LICENSE = 615
    }
}
