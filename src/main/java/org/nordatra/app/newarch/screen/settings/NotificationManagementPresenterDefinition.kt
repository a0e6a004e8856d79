/*
 * Creates a NotificationManagementPresenter for Koin, filling all four dependencies from the scope
 * by type; any parameters passed at injection are accepted but never read.
 */
package org.nordatra.app.newarch.screen.settings

import org.nordatra.app.newarch.screen.settings.notifications.NotificationManagementPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NotificationManagementPresenterDefinition : Function2<Scope, ParametersHolder, NotificationManagementPresenter> {

    /**
     * Every invocation constructs a new presenter, so nothing is shared between two injections.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): NotificationManagementPresenter = NotificationManagementPresenter(
        dependency = scope.get(),
        userManager = scope.get(),
        authManager = scope.get(),
        configProvider = scope.get()
    )
}
