/*
 * Koin factory that builds ParentUserPreferences from a single dependency resolved by type from
 * the calling scope.
 */
package org.nordatra.app.newarch.koin

import org.nordatra.auth.ParentUserPreferences
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ParentUserPreferencesDefinition : Function2<Scope, ParametersHolder, ParentUserPreferences> {
    override fun invoke(scope: Scope, params: ParametersHolder): ParentUserPreferences =
        ParentUserPreferences(scope.get())
}
