/*
 * Builds the limited zone notification content: title and subtitle texts plus up to two buttons,
 * with no background and no time. Both public methods share createContent, which turns a null
 * title or text into an empty string. It then calls createRemoteViews, which differs from the full
 * builder in the text view ids, the button icon ids and a fixed color passed to each button's
 * bind.
 */
package org.nordatra.notifications.parent.builder.zones.content

import android.content.Context
import android.view.View
import android.widget.RemoteViews
import androidx.annotation.LayoutRes

import org.nordatra.notifications.parent.R
import org.nordatra.notifications.parent.builder.zones.PushNotificationIconTextButton
import unnamed.PushInfo

internal class ZoneLimitedContentBuilder(private val context: Context) : ZoneContentFactory {

    override fun createDefaultContentView(
        pushInfo: PushInfo,
        buttonLeft: PushNotificationIconTextButton?,
        buttonRight: PushNotificationIconTextButton?
    ): RemoteViews = createContent(
        pushInfo = pushInfo,
        buttonLeft = buttonLeft,
        buttonRight = buttonRight,
        layoutResId = R.layout.new_push_zone_default
    )

    override fun createBigContentView(
        pushInfo: PushInfo,
        buttonLeft: PushNotificationIconTextButton?,
        buttonRight: PushNotificationIconTextButton?
    ): RemoteViews = createContent(
        pushInfo = pushInfo,
        buttonLeft = buttonLeft,
        buttonRight = buttonRight,
        layoutResId = R.layout.new_push_zone_large
    )

    /**
     * pushInfo.data is never read here, so an event time in the push is not shown in this variant.
     */
    private fun createContent(
        pushInfo: PushInfo,
        buttonLeft: PushNotificationIconTextButton?,
        buttonRight: PushNotificationIconTextButton?,
        @LayoutRes layoutResId: Int
    ): RemoteViews = createRemoteViews(
        layoutResId = layoutResId,
        title = pushInfo.title ?: "",
        subtitle = pushInfo.text ?: "",
        buttonLeft = buttonLeft,
        buttonRight = buttonRight,
    )

    private fun createRemoteViews(
        @LayoutRes layoutResId: Int,
        title: String,
        subtitle: String,
        buttonLeft: PushNotificationIconTextButton?,
        buttonRight: PushNotificationIconTextButton?,
    ): RemoteViews = RemoteViews(context.packageName, layoutResId).apply {
        // Title and subtitle go to the collapsed_notification views, which both new_push_zone
        // layouts must contain.
        setTextViewText(R.id.collapsed_notification_title, title)

        setTextViewText(R.id.collapsed_notification_info, subtitle)

        // A missing button is hidden with GONE. A present one is bound with its icon in the
        // zone_button_left view and the clear_blue color, which the full builder never passes.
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
                    imageViewId = R.id.zone_button_left
                ),
                colorRes = R.color.clear_blue
            )
        }

        // Same hide-or-bind rule for the right button, using zone_button_right and the same color.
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
                    imageViewId = R.id.zone_button_right
                ),
                colorRes = R.color.clear_blue
            )
        }
    }

}
