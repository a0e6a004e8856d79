/*
 * Builds the FirebaseInstallationTracker from the scope's Preferences and AnalyticsTracker,
 * resolved in that order. ServicesModule registers this object as the factory of a singleton
 * definition.
 */
package org.nordatra.app

import org.nordatra.analytics.domain.AnalyticsTracker
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import org.nordatra.app.newarch.service.Preferences

object ProfileFactory : Function2<Scope, ParametersHolder, FirebaseInstallationTracker> {
    public override fun invoke(koinScope: Scope, params: ParametersHolder): FirebaseInstallationTracker {
        return FirebaseInstallationTracker(
            koinScope.get<Preferences>(Preferences::class, null, null),
            koinScope.get<AnalyticsTracker>(AnalyticsTracker::class, null, null)
        )
    }
}
