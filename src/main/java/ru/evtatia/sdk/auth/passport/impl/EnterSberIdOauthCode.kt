/*
 * Sends the SberId response URI, the binding process id and the return URL to the interactor.
 */
package ru.evtatia.sdk.auth.passport.impl

import ru.evtatia.sdk.auth.passport.PassportProfile

internal class EnterSberIdOauthCode(
    private val logic: PassportProfileBusinessLogic,
    private val action: PassportProfile.Action,
    private val process: PassportProfile.State.BindingProcess
) {

    /**
     * Any action other than HandleBindSberIdResponse makes the cast throw; once cast, action is
     * smart-cast, so returnUrl reads from it.
     */
    @Suppress("DuplicatedCode")
    suspend operator fun invoke() = logic.interactor.enterOauthCodeSberId(
        (action as PassportProfile.Action.HandleBindSberIdResponse).uri,
        process.process.id,
        action.returnUrl
    )
}
