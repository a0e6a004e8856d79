/*
 * Supplies NoMicPermissionPresenter with a presenter dependency, a config provider and a child
 * provider, each taken from the Koin scope when the definition runs.
 */
package org.nordatra.sound_around.parent

import org.nordatra.sound_around.parent.presentation.popups.errors.noMicPermission.NoMicPermissionPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NoMicPermissionPresenterDefinition : Function2<Scope, ParametersHolder, NoMicPermissionPresenter> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): NoMicPermissionPresenter {
        return NoMicPermissionPresenter(
            dependency = scope.get(),
            configProvider = scope.get(),
            childProvider = scope.get()
        )
    }
}
