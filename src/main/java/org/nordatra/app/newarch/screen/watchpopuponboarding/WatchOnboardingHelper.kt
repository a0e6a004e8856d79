/*
 * Works out how much of a 24-hour test day is left, counting from the child creation time stored
 * in KeyValue. It uses that to map a requested onboarding type to the one to show: a BANNER
 * request becomes EXPIRED once no whole second remains, and the other types pass through
 * unchanged.
 */
package org.nordatra.app.newarch.screen.watchpopuponboarding

import org.nordatra.app.newarch.screen.watchpopuponboarding.model.WatchOnboardingType
import org.nordatra.db.KeyValue
import org.nordatra.utils.Const
import kotlin.math.max

class WatchOnboardingHelper {
    companion object {
        // The test day lasts 24 hours from the child's creation time
        fun getSecondsBeforeExpired(): Long {
            // The stored time is in milliseconds. If no time is stored, the default 0 puts the
            // deadline far in the past, so the result clamps to zero.
            val duration = KeyValue.instance().getLong(Const.CHILD_CREATION_TIME, 0) + 1000L * 60 * 60 * 24 - System.currentTimeMillis()
            // A negative remainder clamps to 0 before the integer division. For example, 1999 ms
            // left gives 1 second, while 999 ms gives 0 and already counts as expired.
            return max(duration, 0L) / 1000
        }

        fun isTestDayExpired(): Boolean {
            return getSecondsBeforeExpired() <= 0
        }

        fun rawTypeToType(rawType: WatchOnboardingType): WatchOnboardingType =
            when (rawType) {
                WatchOnboardingType.FIRST_ENTER -> WatchOnboardingType.FIRST_ENTER
                WatchOnboardingType.BANNER -> if (isTestDayExpired()) WatchOnboardingType.EXPIRED else WatchOnboardingType.BANNER
                WatchOnboardingType.EXPIRED -> WatchOnboardingType.EXPIRED
            }
    }
}
