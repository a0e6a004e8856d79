/*
 * Constructs a RegIpcProvider around the userManager that the scope resolves by its parameter
 * type.
 */
package org.nordatra.sound_around.parent

import org.nordatra.sound_around.parent.tools.RegIpcProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RegIpcProviderDefinition : Function2<Scope, ParametersHolder, RegIpcProvider> {
    override fun invoke(scope: Scope, params: ParametersHolder): RegIpcProvider {
        // UsageCheckerDefinition resolves a userManager the same way, by parameter type.
        return RegIpcProvider(userManager = scope.get())
    }
}
