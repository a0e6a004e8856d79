package org.nordatra.base.mvp

import android.content.Context
import android.os.IBinder
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import org.koin.java.KoinJavaComponent
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.analytics.domain.model.AnalyticsSystem

/**
 * Base of the app's older activities: the shared keyboard helper and the analytics tracker.
 */
open class MasterActivity : AppCompatActivity() {

    /** Shows an alert with the given title and message and an OK button that closes it. */
    fun styleAlertDialog(@StringRes title: Int, @StringRes message: Int): AlertDialog =
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()

    /** A toast of [message] for [duration] (Toast.LENGTH_SHORT or LENGTH_LONG), for the caller to show. */
    fun styleToast(@StringRes message: Int, duration: Int): Toast = Toast.makeText(this, message, duration)

    /** Makes [toolbar] the action bar, its navigation icon [navigationIcon] going back. */
    fun setupToolbar(toolbar: Toolbar, @DrawableRes navigationIcon: Int) {
        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(navigationIcon)
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    companion object {
        /** The app's tracker, taken from Koin at its first use. */
        @JvmField
        val analyticsTracker: AnalyticsTracker = KoinAnalyticsTracker

        @JvmField
        val analytics: AnalyticsTracker = KoinAnalyticsTracker

        /** Does nothing when either the context or the token is null. */
        @JvmStatic
        fun hideKeyboard(context: Context?, windowToken: IBinder?) {
            if (context == null || windowToken == null) return
            val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(windowToken, 0)
        }
    }

    private object KoinAnalyticsTracker : AnalyticsTracker {
        private val tracker: AnalyticsTracker by lazy { KoinJavaComponent.get(AnalyticsTracker::class.java) }

        override fun track(event: AnalyticsEvent, analyticsSystems: List<AnalyticsSystem>) =
            tracker.track(event, analyticsSystems)

        override fun trackSync(event: AnalyticsEvent): Boolean = tracker.trackSync(event)
    }
}
