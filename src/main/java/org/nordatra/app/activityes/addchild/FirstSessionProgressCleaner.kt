package org.nordatra.app.activityes.addchild

import android.content.SharedPreferences
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.base.utils.long_
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ConnectChildInteractor

/*
Resets the first-session connection progress (pairing flag, connection code and related preference flags)
when no child is connected and the app has not been used for longer than SESSION_SECONDS_COUNT_TO_LIVE.
 */
class FirstSessionProgressCleaner(
        sharedPrefs: SharedPreferences,
        private val connectChildInteractor: ConnectChildInteractor,
        private val preferences: Preferences,
        private val childrenInteractor: ChildrenInteractor
) {

    // Last app usage time
    private var lastAppUsageUnixTimeInSeconds by sharedPrefs.long_("first_session_cleaner_last_app_usage_time", DEFAULT_LAST_USAGE_VALUE)

    fun cleanIfLongTimeNoSee() {
        if (hasNoConnectedChildren() && isLongTimeNoSee()) {
            connectChildInteractor.setFirstChildPhonePairingInProgress(false)
            connectChildInteractor.resetConnectionCode()
            resetFlagsFromPreferences()
        }
        // Recorded on every call, whether or not a reset ran, so the idle gap is always measured
        // from the previous call.
        lastAppUsageUnixTimeInSeconds = System.currentTimeMillis() / 1000L
    }

    private fun hasNoConnectedChildren(): Boolean = !childrenInteractor.hasAnyConnected()

    private fun resetFlagsFromPreferences() {
        preferences.setCodeShowView(false)
    }

    /**
     * The -1 default means no usage time was ever stored, so the first call never resets.
     * Otherwise the gap must exceed 432000 seconds; exactly five days does not count.
     */
    private fun isLongTimeNoSee(): Boolean =
            lastAppUsageUnixTimeInSeconds != DEFAULT_LAST_USAGE_VALUE
                    && System.currentTimeMillis() / 1000 -  lastAppUsageUnixTimeInSeconds > (SESSION_SECONDS_COUNT_TO_LIVE)

    private companion object {

        // Sentinel for a missing stored time.
        const val DEFAULT_LAST_USAGE_VALUE = -1L

        // 5 days
        const val SESSION_SECONDS_COUNT_TO_LIVE = 3600 * 24 * 5
    }
}
