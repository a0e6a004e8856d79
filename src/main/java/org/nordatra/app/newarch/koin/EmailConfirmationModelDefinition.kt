/*
 * Koin definition for the email confirmation screen model, which wires EmailConfirmationModelImpl
 * with five collaborators resolved from the scope.
 */
package org.nordatra.app.newarch.koin

import org.nordatra.app.auth.AuthManager
import org.nordatra.app.newarch.screen.emailconfirmation.model.EmailConfirmationModel
import org.nordatra.app.newarch.screen.emailconfirmation.model.EmailConfirmationModelImpl
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.newarch.service.crossauth.CrossAuthRepository
import org.nordatra.auth.UserManager
import org.nordatra.family.parent.ChildrenInteractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object EmailConfirmationModelDefinition:((Scope, ParametersHolder) -> EmailConfirmationModel) {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder) : EmailConfirmationModel {
        // All five dependencies are fetched eagerly on each call. Each one must be resolvable from
        // this scope, or Koin throws when the model is requested.
        return EmailConfirmationModelImpl(
                crossAuthRepository =  scope.get<CrossAuthRepository>(),
                authManager =  scope.get<AuthManager>(),
                userManager = scope.get<UserManager>(),
                preferences = scope.get<Preferences>(),
            childrenInteractor =  scope.get<ChildrenInteractor>()
        )
    }
}
