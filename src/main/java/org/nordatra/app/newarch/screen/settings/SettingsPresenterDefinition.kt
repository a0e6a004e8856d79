/*
 * Resolves the four SettingsPresenter collaborators from the Koin scope by type and passes them by
 * name; the ParametersHolder goes unused.
 */
package org.nordatra.app.newarch.screen.settings

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SettingsPresenterDefinition : Function2<Scope, ParametersHolder, SettingsPresenter> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): SettingsPresenter = SettingsPresenter(
        dependency = scope.get(),
        authManager = scope.get(),
        localizationInteractor = scope.get(),
        mtsAccountExperiment = scope.get(),
    )
}
