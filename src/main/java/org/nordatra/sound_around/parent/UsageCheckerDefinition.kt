/*
 * Builds a UsageChecker from user data, the app rater, the sharer, a user settings sender and a
 * Context, all taken from the scope.
 */
package org.nordatra.sound_around.parent

import org.nordatra.sound_around.parent.presentation.navigation.UsageChecker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UsageCheckerDefinition : Function2<Scope, ParametersHolder, UsageChecker> {
    override fun invoke(scope: Scope, params: ParametersHolder): UsageChecker {
        // LiveRouterDefinition also resolves appRater and sharer by type, so both types must be
        // registered.
        return UsageChecker(
            userManager = scope.get(),
            appRater = scope.get(),
            sharer = scope.get(),
            userSettingsSender = scope.get(),
            context = scope.get()
        )
    }
}
