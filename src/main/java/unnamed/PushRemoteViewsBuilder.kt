/*
 * Builds the RemoteViews for a push notification in two sizes that differ only in the layout they
 * inflate. Both public builders go through buildRemoteViews, which turns a null title or subtitle
 * into an empty string, and then through bindRemoteViews, which fills the two text views and hides
 * or binds each optional button. PushButton does the button binding itself, given fixed view ids
 * and the same colour for both buttons.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.RemoteViews

public class PushRemoteViewsBuilder(context: Context) : RemoteContentBuilder {
	private val context = context
	override fun buildDefault(pushInfo: PushInfo,
		buttonLeft: PushButton?,
		buttonRight: PushButton?): RemoteViews {
		val views = buildRemoteViews(pushInfo = pushInfo, buttonLeft = buttonLeft, buttonRight = buttonRight, layoutResId = org.nordatra.notifications.parent.R.layout.new_push_zone_default)
		return views
	}

	override fun buildLarge(pushInfo: PushInfo,
		buttonLeft: PushButton?,
		buttonRight: PushButton?): RemoteViews {
		val views = buildRemoteViews(pushInfo = pushInfo, buttonLeft = buttonLeft, buttonRight = buttonRight, layoutResId = org.nordatra.notifications.parent.R.layout.new_push_zone_large)
		return views
	}

	private fun bindRemoteViews(layoutResId: Int,
		title: String,
		subtitle: String,
		buttonLeft: PushButton?,
		buttonRight: PushButton?): RemoteViews {
		// Each call creates a new RemoteViews tied to this app's package, so the layout is
		// inflated from this app's resources.
		val views = android.widget.RemoteViews(/* packageName = */ context.packageName, /* layoutId = */ layoutResId)
		views.setTextViewText(org.nordatra.notifications.parent.R.id.collapsed_notification_title, title)
		views.setTextViewText(org.nordatra.notifications.parent.R.id.collapsed_notification_info, subtitle)
		// A missing left button is set to GONE, so it takes no space. A present one is bound to
		// the ids of the left button, its text and its zone.
		if (buttonLeft == null) {
			views.setViewVisibility(org.nordatra.notifications.parent.R.id.push_notification_custom_button_left, View.GONE)
		}
		if (buttonLeft != null) {
			val leftIds = PushButton.Ids(buttonId = org.nordatra.notifications.parent.R.id.push_notification_custom_button_left, textId = org.nordatra.notifications.parent.R.id.push_notification_custom_button_left_text, buttonZoneId = org.nordatra.notifications.parent.R.id.zone_button_left)
			buttonLeft.bind(context = context, remoteView = views, ids = leftIds, colorRes = org.nordatra.tenetds.R.color.primary_500)
		}
		// The right button follows the same rule with its own three ids.
		if (buttonRight == null) {
			views.setViewVisibility(org.nordatra.notifications.parent.R.id.push_notification_custom_button_right, View.GONE)
		}
		if (buttonRight != null) {
			val rightIds = PushButton.Ids(buttonId = org.nordatra.notifications.parent.R.id.push_notification_custom_button_right, textId = org.nordatra.notifications.parent.R.id.push_notification_custom_button_right_text, buttonZoneId = org.nordatra.notifications.parent.R.id.zone_button_right)
			buttonRight.bind(context = context, remoteView = views, ids = rightIds, colorRes = org.nordatra.tenetds.R.color.primary_500)
		}
		return views
	}

	private fun buildRemoteViews(pushInfo: PushInfo,
		buttonLeft: PushButton?,
		buttonRight: PushButton?,
		layoutResId: Int): RemoteViews {
		val title = pushInfo.title
		val subtitle = pushInfo.subtitle
		val empty = ""
		// A null title or subtitle is shown as empty text.
		val titleText = (title ?: empty)
		val subtitleText = (subtitle ?: empty)
		val views = bindRemoteViews(layoutResId = layoutResId, title = titleText, subtitle = subtitleText, buttonLeft = buttonLeft, buttonRight = buttonRight)
		return views
	}
}
