package org.nordatra.support.updateapp.internal.screens.fullscreen

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModel
import org.nordatra.analytics.domain.AnalyticsTracker
import unnamed.BackPressAction
import unnamed.ScreenEffect
import unnamed.emitter
import unnamed.eventHandler
import unnamed.report

/**
 * The app's update screen: its update button opens the app's page in the store and ends with [UpdateAppEffect.Finish];
 * "later" and back dismiss it ([ScreenEffect.Dismiss]).
 */
class UpdateAppViewModel(
    private val context: Context,
    private val tracker: AnalyticsTracker,
) : ViewModel() {

    val effects by emitter()

    val onBackPress: (BackPressAction) -> Unit by eventHandler { onLater() }

    init {
        tracker.trackEmpty(EVENT_SHOWN)
    }

    fun onUpdate() {
        tracker.trackEmpty(EVENT_UPDATE)
        try {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${context.packageName}"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } catch (e: Exception) {
            e.report()
        }
        effects.emit(UpdateAppEffect.Finish)
    }

    fun onLater() {
        tracker.trackEmpty(EVENT_LATER)
        effects.emit(ScreenEffect.Dismiss)
    }

    private companion object {
        const val EVENT_SHOWN = "update_app_shown"
        const val EVENT_UPDATE = "update_app_update_clicked"
        const val EVENT_LATER = "update_app_later_clicked"
    }
}
