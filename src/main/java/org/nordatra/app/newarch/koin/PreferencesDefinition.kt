/*
 * Koin factory for the Preferences service, whose preferences argument is resolved by type from
 * the scope, so a matching binding must be registered.
 */
package org.nordatra.app.newarch.koin

import org.nordatra.app.newarch.service.Preferences
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PreferencesDefinition : Function2<Scope, ParametersHolder, Preferences> {
    override operator fun invoke(scope: Scope, params: ParametersHolder): Preferences {

        return Preferences(
            preferences = scope.get()
        )
    }
}
