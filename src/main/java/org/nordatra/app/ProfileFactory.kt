package org.nordatra.app

import unnamed.AnalyticsTracker
import unnamed.FirebaseInstallationTracker
import unnamed.KoinScope
import unnamed.ParametersHolder
import unnamed.Preferences

object ProfileFactory : Function2<KoinScope, ParametersHolder, FirebaseInstallationTracker> {
    /**
     * Builds a FirebaseInstallationTracker from the scope's Preferences and AnalyticsTracker. The
     * passed parameters are ignored.
     */
    public override fun invoke(koinScope: KoinScope, params: ParametersHolder): FirebaseInstallationTracker {
        return FirebaseInstallationTracker(
            koinScope.get<Preferences>(Preferences::class, null, null),
            koinScope.get<AnalyticsTracker>(AnalyticsTracker::class, null, null)
        )
    }
}
