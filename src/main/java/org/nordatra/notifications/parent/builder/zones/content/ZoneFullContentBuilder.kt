/*
 * Builds zone notification content with a fixed background image, title, subtitle, optional event
 * time and up to two buttons. The default and big views differ only in the layout they inflate.
 * Both go through createContent, which turns a null title or text into an empty string and formats
 * the time. It then calls createRemoteViews, which fills each view and hides whatever is absent.
 */
package org.nordatra.notifications.parent.builder.zones.content

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.RemoteViews
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes

import java.text.DateFormat
import java.util.Locale

import org.nordatra.notifications.parent.R
import org.nordatra.notifications.parent.builder.zones.PushNotificationIconTextButton
import unnamed.PushInfo

/**
 * Suppresses the RemoteViewLayout lint check for the custom layouts this class inflates.
 */
@SuppressLint("RemoteViewLayout")
internal class ZoneFullContentBuilder(private val context: Context) : ZoneContentFactory {

    /**
     * Every view made by this builder gets this same background drawable, whatever the push
     * contains.
     */
    @DrawableRes
    private val background: Int = R.drawable.bg_custom_push_notification_place_school

    override fun createDefaultContentView(
        pushInfo: PushInfo,
        buttonLeft: PushNotificationIconTextButton?,
        buttonRight: PushNotificationIconTextButton?
    ): RemoteViews = createContent(
        pushInfo = pushInfo,
        buttonLeft = buttonLeft,
        buttonRight = buttonRight,
        layoutResId = R.layout.push_notification_custom_2_buttons_default
    )

    override fun createBigContentView(
        pushInfo: PushInfo,
        buttonLeft: PushNotificationIconTextButton?,
        buttonRight: PushNotificationIconTextButton?
    ): RemoteViews = createContent(
        pushInfo = pushInfo,
        buttonLeft = buttonLeft,
        buttonRight = buttonRight,
        layoutResId = R.layout.push_notification_custom_2_buttons_large
    )

    private fun createContent(
        pushInfo: PushInfo,
        buttonLeft: PushNotificationIconTextButton?,
        buttonRight: PushNotificationIconTextButton?,
        @LayoutRes layoutResId: Int
    ): RemoteViews = createRemoteViews(
        layoutResId = layoutResId,
        background = background,
        title = pushInfo.title ?: "",
        subtitle = pushInfo.text ?: "",
        buttonLeft = buttonLeft,
        buttonRight = buttonRight,
        time = getFormattedTime(pushInfo)
    )

    /**
     * Returns null when there is no event time to show, which makes createRemoteViews hide the
     * time view.
     */
    private fun getFormattedTime(pushInfo: PushInfo): String? {
        val eventTimestamp = pushInfo.data.optLong("eventTimeUnix")
        // A timestamp of 0 is treated as no time at all, so a push whose eventTimeUnix reads as 0
        // shows no time.
        return if (eventTimestamp == 0L) {
            null
        } else {
            // A new formatter is made on each call, using the short time style of the locale that
            // is current when the view is built.
            val formatter = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault())
            // The value is in seconds and DateFormat takes milliseconds, so 90 becomes 90000
            // before formatting.
            formatter.format(eventTimestamp * 1000)
        }
    }

    private fun createRemoteViews(
        @LayoutRes layoutResId: Int,
        @DrawableRes background: Int,
        title: String,
        subtitle: String,
        buttonLeft: PushNotificationIconTextButton?,
        buttonRight: PushNotificationIconTextButton?,
        time: String? = null
    ): RemoteViews = RemoteViews(context.packageName, layoutResId).apply {
        // The background is always applied, so both layouts used here must contain this image view
        // id.
        setImageViewResource(R.id.push_notification_custom_background, background)

        // A null time hides the view with GONE instead of showing an empty text.
        if (time != null) {
            setTextViewText(R.id.push_notification_custom_time, time)
        } else {
            setViewVisibility(R.id.push_notification_custom_time, View.GONE)
        }

        setTextViewText(R.id.push_notification_custom_title, title)
        setTextViewText(R.id.push_notification_custom_subtitle, subtitle)

        // A missing button is collapsed with GONE so the layout closes the gap. A present one
        // binds itself into the left container, text and icon ids given in BindInfo.
        if (buttonLeft == null) {
            setViewVisibility(R.id.push_notification_custom_button_left, View.GONE)
        }

        if (buttonLeft != null) {
            buttonLeft.bind(
                context = context,
                contentView = this,
                bindInfo = PushNotificationIconTextButton.BindInfo(
                    containerViewId = R.id.push_notification_custom_button_left,
                    textViewId = R.id.push_notification_custom_button_left_text,
                    imageViewId = R.id.push_notification_custom_button_left_icon
                )
            )
        }

        // The right button follows the same hide-or-bind rule as the left, with the right-side
        // view ids.
        if (buttonRight == null) {
            setViewVisibility(R.id.push_notification_custom_button_right, View.GONE)
        }

        if (buttonRight != null) {
            buttonRight.bind(
                context = context,
                contentView = this,
                bindInfo = PushNotificationIconTextButton.BindInfo(
                    containerViewId = R.id.push_notification_custom_button_right,
                    textViewId = R.id.push_notification_custom_button_right_text,
                    imageViewId = R.id.push_notification_custom_button_right_icon
                )
            )
        }
    }

}
