/*
 * Registers the settings presenters as Koin factories on the module it is given, each delegating
 * construction to its definition object so that every injection gets a fresh instance.
 */
package org.nordatra.app.newarch.screen.settings

import org.koin.core.module.Module

internal object SettingsParentModuleConfig : Function1<Module, Unit> {

    override fun invoke(module: Module): Unit = with(module) {
        // Inside each lambda, this is the resolving scope and it is the ParametersHolder passed at
        // injection; of the definitions shown, only the survey one reads it.
        factory { SurveyPresenterDefinition.invoke(scope = this, parameters = it) }

        factory { SettingsPresenterDefinition.invoke(scope = this, parameters = it) }

        factory { DeleteAccountPresenterDefinition.invoke(scope = this, parameters = it) }

        factory { NotificationManagementPresenterDefinition.invoke(scope = this, parameters = it) }
    }
}
