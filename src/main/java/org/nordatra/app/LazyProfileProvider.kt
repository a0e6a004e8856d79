/*
 * Resolves FirebaseInstallationTracker from the held scope on each invoke. AppsUsagesDaoFactory
 * wraps it in lazy, so the lookup is delayed until first read.
 */
package org.nordatra.app

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class LazyProfileProvider(
    private val koinScope: Scope,
    private val qualifier: Qualifier?,
    private val parameterDefinition: ParametersDefinition?
) : Function0<FirebaseInstallationTracker> {
    override fun invoke(): FirebaseInstallationTracker {
        return koinScope.get(FirebaseInstallationTracker::class, qualifier, parameterDefinition)
    }
}
