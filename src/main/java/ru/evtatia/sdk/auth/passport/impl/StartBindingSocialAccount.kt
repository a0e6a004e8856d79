/*
 * Asks the interactor to start binding the service provider named in a StartBindingSocialAccount
 * action, and returns the interactor's result.
 */
package ru.evtatia.sdk.auth.passport.impl

import ru.evtatia.sdk.auth.passport.PassportProfile

internal suspend fun PassportProfileBusinessLogic.startBindingSocialAccount(action: PassportProfile.Action) =
    interactor.startBindingSocialAccount(
        (action as PassportProfile.Action.StartBindingSocialAccount).serviceProvider
    )
