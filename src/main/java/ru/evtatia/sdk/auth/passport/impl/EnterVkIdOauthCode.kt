/*
 * Sends the process id, the OAuth state, and the VK ID response's silent token, redirect URL and
 * uuid to the interactor.
 */
package ru.evtatia.sdk.auth.passport.impl

import ru.evtatia.sdk.auth.passport.PassportProfile

internal class EnterVkIdOauthCode(
    private val logic: PassportProfileBusinessLogic,
    private val process: PassportProfile.State.BindingProcess,
    private val action: PassportProfile.Action,
) {
    /**
     * The process id goes first here; any action other than HandleBindVkIdResponse makes the cast
     * throw.
     */
    @Suppress("DuplicatedCode")
    suspend operator fun invoke() = logic.interactor.enterOauthCodeVkId(
        process.process.id,
        (action as PassportProfile.Action.HandleBindVkIdResponse).silentToken,
        process.process.oauthCodeParameters.getState(),
        action.redirectUrl,
        action.uuid
    )
}
