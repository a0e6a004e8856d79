package org.nordatra.app.activityes

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import org.koin.java.KoinJavaComponent
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.app.utils.SharingBroadcastReceiver
import org.nordatra.support.sharing.R
import unnamed.BuildConfigProvider

/**
 * The free-minutes gift for sharing the app where the minutes-for-share popup is not offered (German
 * networks, a watch: WebPopupManager opens it): the system's share sheet with the app's minutes text
 * and its store link; the pick is reported as the popup reports it.
 */
class MinutesGiftActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val picked = SharingBroadcastReceiver.createPendingIntent(ACTION_SUCCESS_SHARED, this).intentSender
            startActivity(Intent.createChooser(getBaseShareIntent(this), "", picked))
            KoinJavaComponent.get<AnalyticsTracker>(AnalyticsTracker::class.java)
                .trackEmpty(ACTION_SHARE)
        }
        finish()
    }

    companion object {
        private const val ACTION_SUCCESS_SHARED = "minutes_gift_app_selected"
        private const val ACTION_SHARE = "minutes_gift_share"

        /** A plain-text share of the minutes gift: the text names the app, the link leads to its store. */
        @JvmStatic
        fun getBaseShareIntent(context: Context): Intent {
            val buildConfig = KoinJavaComponent.get<BuildConfigProvider>(BuildConfigProvider::class.java)
            val link = context.getString(
                when {
                    !buildConfig.isGooglePlay() -> R.string.sharing_minutes_link_gps
                    buildConfig.isRu() -> R.string.sharing_minutes_link_ru
                    else -> R.string.sharing_minutes_link_global
                }
            )
            val appName = context.applicationInfo.loadLabel(context.packageManager).toString()
            val text = context.getString(R.string.sharing_minutes_text_i20, appName) + " " + link
            return Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.sharing_minutes_title))
                .putExtra(Intent.EXTRA_TEXT, text)
        }
    }
}
