/*
 * Definition lambda, run with a Scope receiver, that builds a MissedCallsAnalytics from the push
 * click tracker and the analytics tracker. It ignores the parameters passed to it.
 */
package org.nordatra.app

import org.koin.core.parameter.ParametersHolder
import unnamed.Scope
import unnamed.AnalyticsTracker
import unnamed.MissedCallsAnalytics
import unnamed.PushClickTracker

val missedCallsAnalyticsFactory: Scope.(ParametersHolder) -> MissedCallsAnalytics = {
    MissedCallsAnalytics(
        get<PushClickTracker>(),
        get<AnalyticsTracker>()
    )
}
