package org.nordatra.app.activityes.correct_location

import org.nordatra.app.api.geo.GeoRate
import org.nordatra.app.utils.FMKPreferencesManager
import org.nordatra.auth.UserManager
import org.nordatra.family.parent.Child
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.hnau.jutils.TimeValue

/**
 * Keeps the last geo-quality rating and its time in the GEO_QUALITY_RATE preferences and reports
 * each new rating to the server. getLastRate treats a stored rating as current for one hour only.
 */
object GeoQualityRateManager :
    FMKPreferencesManager("GEO_QUALITY_RATE"),
    KoinComponent {

    private val RESULT_ACTUAL_TIME = TimeValue.HOUR

    private var lastRateResult by newIntProperty("LAST_RATE_RESULT", 0)

    private var lastRateTime by newTimeValueProperty("LAST_RATE_TIME", TimeValue.ZERO)

    private val userManager by inject<UserManager>()

    fun getLastRate(): Int {
        // A rating made at 10:00 still returns its value at 10:59 but returns 0 at 11:01. With no
        // rating ever stored, the time is ZERO, so 0 comes back.
        if (TimeValue.now() > lastRateTime + RESULT_ACTUAL_TIME) {
            return 0
        }
        return lastRateResult
    }

    fun onRated(child: Child, value: Int) {
        lastRateResult = value
        lastRateTime = TimeValue.now()
        // The local values are updated before the request runs.
        GeoRate(userManager.user, child.childId, value).execute()
    }

}
