/*
 * Builds a custom reminder notification from push info. It starts from the builder that
 * PushNotificationFactory returns and attaches an optional tap intent that opens the weburl field
 * with a view action. It then fills a small and a big RemoteViews layout from fields of the push
 * data. The small view shows the b2 title and subtitle, while the big view shows the b1 pair plus
 * the price and old price. The layout choice and the subtitle suffix both depend on whether the
 * device runs Android 12 or later.
 */
package unnamed

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.RemoteViews
import org.nordatra.notifications.parent.R

class NotificationFactory3(private val notificationBuilder: PushNotificationFactory, private val context: Context) {
    private companion object

    /**
     * Both views call this, so the collapsed and expanded subtitles always match.
     */
    private fun decorateSubtitle(subtitle: String?): String? {
        if (subtitle.isNullOrEmpty())
            return subtitle

        // Suffix on Android 12 and later only. Null or empty subtitles pass through without it.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) "$subtitle \uD83D\uDD25" else subtitle
    }

    fun create(type: AppNotification.InfoReminderNotification): Notification {
        val info = type.info
        val pushnotificationbuilder = notificationBuilder.buildFromPushInfo(info, type.channelId)
        var pendingIntent: PendingIntent? = null
        val weburl = info.data.optString("weburl")
        // Any failure while building the intent is swallowed. pendingIntent then stays null, and
        // the notification is still built, just without a content intent.
        try {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(weburl))
            // FLAG_CANCEL_CURRENT replaces an earlier pending intent with the same request code,
            // and FLAG_ONE_SHOT lets it fire only once. Android 12 and later require
            // FLAG_IMMUTABLE or FLAG_MUTABLE to be set.
            pendingIntent = PendingIntent.getActivity(
                context,
                615,
                browserIntent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
            )
        } catch (e: Exception) {
        }

        val b1Title = info.data.optString("b1_title")
        val b1Subtitle = info.data.optString("b1_subtitle")
        val b2Title = info.data.optString("b2_title")
        val b2Subtitle = info.data.optString("b2_subtitle")
        val price = info.data.optString("price")
        val oldPrice = info.data.optString("old_price")

        if (pendingIntent != null) {
            pushnotificationbuilder.setContentIntent(pendingIntent)
        }

        // The collapsed view takes the b2 title and subtitle, while the expanded view below takes
        // the b1 pair.
        val smallcontent = RemoteViews(
            context.packageName, getSmallLayoutRes()
        )
        smallcontent.setTextViewText(R.id.title, info.title)
        smallcontent.setTextViewText(R.id.subtitle, decorateSubtitle(info.text))
        smallcontent.setTextViewText(R.id.b_title, b2Title)
        smallcontent.setTextViewText(R.id.b_subtitle, b2Subtitle)
        pushnotificationbuilder.setCustomContentView(smallcontent)

        val bigcontent = RemoteViews(
            context.packageName,
            getBigLayoutRes()
        )
        bigcontent.setTextViewText(R.id.title, info.title)
        bigcontent.setTextViewText(R.id.subtitle, decorateSubtitle(info.text))
        bigcontent.setTextViewText(R.id.b_title, b1Title)
        bigcontent.setTextViewText(R.id.b_subtitle, b1Subtitle)
        bigcontent.setTextViewText(R.id.price, price)
        bigcontent.setTextViewText(R.id.old_price, oldPrice)
        pushnotificationbuilder.setCustomBigContentView(bigcontent)

        // Both custom views must be set before build(), because build() uses whatever the builder
        // holds at that moment.
        return pushnotificationbuilder.build()
    }

    /**
     * The same check (Android 12 and later) picks both layouts. Each must contain title, subtitle, b_title and b_subtitle,
     * and the big one also price and old_price.
     */
    private fun getSmallLayoutRes(): Int {
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> R.layout.new_push_license_default
            else -> R.layout.push_notification_custom_license
        }
    }

    private fun getBigLayoutRes(): Int {
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> R.layout.new_push_license_large
            else -> R.layout.push_notification_custom_license_large
        }
    }
}
