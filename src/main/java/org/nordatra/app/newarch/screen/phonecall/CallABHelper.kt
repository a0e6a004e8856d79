/*
 * Splits users into two groups with a fixed formula over App.getUid() characters, so a uid always
 * lands in the same group. The group is tracked only while preferences allow it.
 */
package org.nordatra.app.newarch.screen.phonecall

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.App
import org.nordatra.app.newarch.service.Preferences
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object CallABHelper : KoinComponent {
    private val analytics by inject<AnalyticsTracker>()
    private val preferences by inject<Preferences>()

    /**
     * App.getUid() must have at least five characters; any index past its end throws.
     */
    private fun asInt(index: Int) = App.getUid().toCharArray()[index].code

    fun canCall(): Boolean {
        val val1 = asInt(0)
        val val2 = asInt(1)
        val val3 = asInt(3)
        val val4 = asInt(4)
        // The character at index 2 is skipped. For the uid "12345" the codes are 49, 50, 52 and
        // 53, whose product is 6752200. Dividing by 170 gives 39718, and modulo 100 gives 18. That
        // is not above 49, so the uid is group 0.
        val isVersionA = (val1 * val2 * val3 * val4) / 170 % 100 > 49

        // The returned group does not depend on this branch. Only the tracking and marking are
        // gated.
        if (preferences.shouldCall()) {
            analytics.track(
                AnalyticsEvent.Map(
                    action = "GMD_17754_calling_child",
                    additionalData = mapOf(
                        "group" to if (isVersionA) "1" else "0"
                    )
                )
            )
            preferences.markCallAsShown()
        }
        return isVersionA
    }
}
