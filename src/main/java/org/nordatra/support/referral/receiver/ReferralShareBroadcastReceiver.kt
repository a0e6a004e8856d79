package org.nordatra.support.referral.receiver

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.nordatra.support.referral.analytics.ReferralAnalyticsFacade

/**
 * Told by the share chooser which app the user picked for a referral share; tracks it with the
 * share's mode and source.
 */
class ReferralShareBroadcastReceiver : BroadcastReceiver(), KoinComponent {

    private val analyticsFacade: ReferralAnalyticsFacade by inject()

    override fun onReceive(context: Context, intent: Intent) {
        val component = if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT)
        } ?: return
        val mode = intent.getStringExtra(EXTRA_MODE)?.let(ReferralShareMode::valueOf) ?: return
        val from = intent.getStringExtra(EXTRA_FROM)?.let(ReferralShareFrom::valueOf) ?: return
        analyticsFacade.trackShareChosenApp(component.packageName, mode.event, from.value)
    }

    companion object {
        private const val EXTRA_MODE = "referral_share_mode"
        private const val EXTRA_FROM = "referral_share_from"

        fun createPendingIntent(context: Context, mode: ReferralShareMode, from: ReferralShareFrom): PendingIntent {
            val intent = Intent(context, ReferralShareBroadcastReceiver::class.java)
                .putExtra(EXTRA_MODE, mode.name)
                .putExtra(EXTRA_FROM, from.name)
            // One request code per mode and source, so their extras do not replace each other.
            return PendingIntent.getBroadcast(
                context,
                mode.ordinal * ReferralShareFrom.values().size + from.ordinal,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
        }
    }
}
