/*
 * Passes the ESIA response URI and the binding process id to the interactor's OAuth code entry.
 */
package ru.evtatia.sdk.auth.passport.impl

import ru.evtatia.sdk.auth.passport.PassportProfile

internal class EnterEsiaOauthCode(

    private val logic: PassportProfileBusinessLogic,
    private val action: PassportProfile.Action,
    private val process: PassportProfile.State.BindingProcess
) {

    /**
     * The action must be a HandleBindEsiaResponse, or the cast throws ClassCastException.
     */
    @Suppress("DuplicatedCode")
    suspend operator fun invoke() = logic.interactor.enterOauthCodeEsia(
        (action as PassportProfile.Action.HandleBindEsiaResponse).uri,
        process.process.id
    )
}
