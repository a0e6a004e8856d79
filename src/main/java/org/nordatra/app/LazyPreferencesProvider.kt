/*
 * Resolves Preferences from the held Koin scope on each invoke, using the stored qualifier and
 * parameters. AppsUsagesDaoFactory passes null for both.
 */
package org.nordatra.app

import org.koin.core.scope.Scope
import org.nordatra.app.newarch.service.Preferences
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class LazyPreferencesProvider(
    private val koinScope: Scope,
    private val qualifier: Qualifier?,
    private val parameterDefinition: ParametersDefinition?
) : Function0<Preferences> {
    override fun invoke(): Preferences {
        return koinScope.get(Preferences::class, qualifier, parameterDefinition)
    }
}
