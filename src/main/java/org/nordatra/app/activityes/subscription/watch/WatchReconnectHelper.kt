/*
 * Decides whether to show the watch-reconnect popup and builds its text from a child's remaining
 * trial time. The trial time comes from the child's secondsToSwitch string and is formatted into
 * day, hour and minute parts. An empty result doubles as "trial inactive". Connection state
 * combines the Fmk watch server setting with the child's established-connection flag.
 */
package org.nordatra.app.activityes.subscription.watch

import android.text.TextUtils
import java.util.concurrent.TimeUnit
import org.nordatra.app.App
import org.nordatra.app.R
import org.nordatra.app.classes.UserSettings
import org.nordatra.auth.ParentUser
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.family.parent.Child
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object WatchReconnectHelper : KoinComponent {

    private const val SECONDS_IN_MINUTE = 60L
    private const val HOURS_IN_DAY = 24L

    /**
     * Resolved lazily from Koin on first access, so Koin must be started before isPopupNeeded
     * runs.
     */
    private val billingInteractor: BillingInteractor by inject()

    /**
     * True only for a signed-in user who has not bought the app, with a watch child flagged
     * willSwitchToSeTracker.
     */
    fun isPopupNeeded(user: ParentUser?, child: Child): Boolean {
        return (user != null) &&
            !billingInteractor.get().isAppBought &&
            child.isWatch() &&
            child.willSwitchToSeTracker
    }

    /**
     * A null child yields an empty string. The time-left text is used only while the trial is
     * active and the watch is on the Fmk server with an established connection. Every other case
     * gets the default-app banner.
     */
    fun getPopupTimeLeftMessage(child: Child?): String {
        return if (child == null) {
            ""
        } else {
            if (isWatchTrialActive(child) && isWatchSwitchedToFmk(child)) {
                App.CONTEXT.getString(
                    R.string.popup_watch_reconnecting_time_left,
                    getWatchTrialTimeLeft(child)
                )
            } else {
                App.CONTEXT.getString(R.string.banner_watch_connect_to_default_app)
            }
        }
    }

    fun isWatchTrialActive(child: Child): Boolean {
        // Inactive whenever the formatted text is empty, which includes 1 to 59 seconds left,
        // since no whole minute remains to print.
        return getWatchTrialTimeLeft(child).isNotEmpty()
    }

    fun getWatchTrialTimeLeft(child: Child): String {
        // Non-watch children and empty values count as zero; a non-numeric secondsToSwitch makes
        // toLong throw.
        val secondsLeft: Long = if (child.isWatch() && !TextUtils.isEmpty(child.secondsToSwitch)) {
            child.secondsToSwitch!!.toLong()
        } else {
            0
        }

        return if (secondsLeft == 0L) {
            ""
        } else {
            // Example: 93780 seconds gives 1 day, 26 % 24 = 2 hours and 1563 % 60 = 3 minutes. It
            // prints as 1, day unit, space, 2, hour unit, space, 3, minute unit.
            val timeLeftInDays: Long = TimeUnit.SECONDS.toDays(secondsLeft)
            val timeLeftInHours: Long = TimeUnit.SECONDS.toHours(secondsLeft) % HOURS_IN_DAY
            val timeLeftInMinutes: Long = TimeUnit.SECONDS.toMinutes(secondsLeft) % SECONDS_IN_MINUTE
            val formattedTimeLeft = StringBuilder()

            if (timeLeftInDays > 0) {
                formattedTimeLeft.apply {
                    append(timeLeftInDays)
                    append(App.CONTEXT.getString(R.string.app_stat_time_unit_day))
                    append(" ")
                }
            }

            // Zero parts are skipped, so 7200 seconds prints only 2 with the hour unit and a
            // trailing space.
            if (timeLeftInHours in 1 until HOURS_IN_DAY) {
                formattedTimeLeft.apply {
                    append(timeLeftInHours)
                    append(App.CONTEXT.getString(R.string.app_stat_time_unit_hour))
                    append(" ")
                }
            }

            if (timeLeftInMinutes in 1 until SECONDS_IN_MINUTE) {
                formattedTimeLeft.apply {
                    append(timeLeftInMinutes)
                    append(App.CONTEXT.getString(R.string.app_stat_time_unit_min))
                }
            }
            formattedTimeLeft.toString()
        }
    }

    private fun isWatchSwitchedToFmk(child: Child): Boolean {
        return isWatchConnectedToFmk(child) && isWatchConnectionEstablished(child)
    }

    /**
     * Not the negation of isWatchSwitchedToFmk: a watch on the Fmk server without an established
     * connection, or the reverse, is neither.
     */
    private fun isWatchSwitchedToSeTracker(child: Child): Boolean {
        return !isWatchConnectedToFmk(child) && !isWatchConnectionEstablished(child)
    }

    /**
     * True when no trial time is left and the watch is neither on the Fmk server nor connected.
     */
    fun isWatchReturnedToSeTrackerAutomatically(child: Child): Boolean {
        return !isWatchTrialActive(child) && isWatchSwitchedToSeTracker(child)
    }

    private fun isWatchReturnedToSeTrackerManually(child: Child): Boolean {
        return isWatchTrialActive(child) && isWatchSwitchedToSeTracker(child)
    }

    private fun isWatchConnectionEstablished(child: Child): Boolean {
        return child.isWatch() && child.watchConnectionEstablished
    }

    private fun isWatchConnectedToFmk(child: Child): Boolean {
        return child.isWatch() && UserSettings.isFmkWatchServer(child)
    }
}
