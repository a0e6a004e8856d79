/*
 * Builds a DfWrapper around the AnalyticsTracker resolved from the scope. DfWrapperModule
 * registers it as a singleton factory.
 */
package org.nordatra.app

import unnamed.AnalyticsTracker
import unnamed.DfWrapper
import unnamed.KoinScope
import unnamed.ParametersHolder

class DfWrapperFactory : Function2<KoinScope, ParametersHolder, DfWrapper> {
    override fun invoke(koinScope: KoinScope, params: ParametersHolder): DfWrapper {
        val tracker: AnalyticsTracker = koinScope.get(AnalyticsTracker::class, null, null)
        return DfWrapper(tracker)
    }
}
