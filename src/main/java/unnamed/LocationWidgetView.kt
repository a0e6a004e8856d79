/*
 * Renders a LocationWidgetState into a RemoteViews. It sets fixed images, shows one of two text
 * layouts, wires click broadcasts and fills the texts. Whether state.actionButton is present
 * decides the whole layout: when it is present, the shifted title and subtitle views are used and
 * the action button is shown. When it is absent, the centered views are used and the button is
 * hidden. Each tap sends a broadcast to LocationWidget with an action string and, when the state
 * has one, a deeplink.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.nordatra.deeplink.Deeplink
import org.nordatra.locationwidget.R
import org.nordatra.locationwidget.presentation.LocationWidget
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LocationWidgetView(
    private val context: Context,
    private val remoteViews: RemoteViews,
    private val deeplinkCarrier: DeeplinkCarrier,
) : KoinComponent {

    /**
     * Koin resolves the provider lazily, on the first read of buildConfigProvider.
     */
    private val dependency: Lazy<BuildConfigProvider> = inject()

    private val buildConfigProvider: BuildConfigProvider
        get() = dependency.value

    /**
     * applyVisibility and bindTexts must agree on the same actionButton check. Otherwise text
     * would be written into a hidden container.
     */
    fun display(state: LocationWidgetState) {
        Logger.tag("location_widget_debug").d("LocationWidgetView display state = $state")

        applyImages()
        applyVisibility(state)
        bindClickHandlers(state)
        bindTexts(state)
    }

    /**
     * All three intents share request code 0 and the same component, so they differ only by
     * action. Because the action is part of Intent equality, each view still gets its own
     * PendingIntent.
     */
    private fun bindClickHandlers(state: LocationWidgetState) {
        remoteViews.setOnClickPendingIntent(
            R.id.container,
            createPendingIntent(context, action = ACTION_OPEN_MAIN, deeplink = state.mainDeeplink),
        )
        remoteViews.setOnClickPendingIntent(
            R.id.widgetActionButton,
            createPendingIntent(context, action = ACTION_OPEN_CREATE_PLACE, deeplink = state.actionButton?.deeplink),
        )
        remoteViews.setOnClickPendingIntent(
            R.id.reloadButton,
            createPendingIntent(context, action = ACTION_UPDATE_BY_USER, deeplink = null),
        )
    }

    private fun bindTexts(state: LocationWidgetState) {
        remoteViews.setViewVisibility(R.id.widgetActionButton, if (state.actionButton != null) View.VISIBLE else View.GONE)
        // With no button, the text is cleared to empty, so a stale label from an earlier render is
        // not left behind.
        remoteViews.setTextViewText(R.id.widgetActionButton, state.actionButton?.text ?: "")
        remoteViews.setViewVisibility(getSubtitleId(state), View.VISIBLE)
        remoteViews.setTextViewText(getTitleId(state), state.title)
        // The subtitle shows the clock time of this render, not any time taken from the state.
        remoteViews.setTextViewText(getSubtitleId(state), formatLastUpdateTime())
    }

    private fun formatLastUpdateTime(): String {
        // Debug builds add seconds to the time, for example "14:05:09" instead of "14:05".
        val simpleDateFormat = if (buildConfigProvider.isDebug) {
            SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        } else {
            SimpleDateFormat("HH:mm", Locale.getDefault())
        }
        return context.getString(R.string.last_update_time_text, simpleDateFormat.format(Date(System.currentTimeMillis())))
    }

    private fun getTitleId(state: LocationWidgetState): Int {
        return if (state.actionButton != null) {
            R.id.shiftedTitle
        } else {
            R.id.centeredTitle
        }
    }

    private fun getSubtitleId(state: LocationWidgetState): Int {
        return if (state.actionButton != null) {
            R.id.shiftedSubtitle
        } else {
            R.id.centeredSubtitle
        }
    }

    /**
     * Exactly one container is visible at a time, chosen by the same check as getTitleId and
     * getSubtitleId.
     */
    private fun applyVisibility(state: LocationWidgetState) {
        remoteViews.setViewVisibility(R.id.shiftedTextContainer, if (state.actionButton != null) View.VISIBLE else View.GONE)
        remoteViews.setViewVisibility(R.id.centeredTextContainer, if (state.actionButton != null) View.GONE else View.VISIBLE)
    }

    private fun applyImages() {
        remoteViews.setImageViewResource(R.id.reloadButton, R.drawable.ic_reload)
        remoteViews.setImageViewResource(
            R.id.widgetAppIcon,
            org.nordatra.skin.common.R.drawable.parent_app_ic_launcher_foreground,
        )
    }

    private fun createPendingIntent(
        context: Context,
        action: String,
        deeplink: Deeplink?,
    ): PendingIntent {
        val intent = Intent(context, LocationWidget::class.java).apply {
            this.action = action
            // The reload button passes null, so its intent carries only the action.
            if (deeplink != null) {
                deeplinkCarrier.putDeeplink(this, deeplink)
            }
        }
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so each
        // render refreshes the deeplink attached to it.
        return PendingIntent.getBroadcast(
            context,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT.addMutableFlag(),
        )
    }

    companion object {
        private const val ACTION_OPEN_MAIN = "ACTION_OPEN_MAIN"
        private const val ACTION_OPEN_CREATE_PLACE = "ACTION_OPEN_CREATE_PLACE"
        private const val ACTION_UPDATE_BY_USER = "ACTION_UPDATE_BY_USER"
    }
}
