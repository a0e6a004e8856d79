package ru.evtatia.sdk.auth.passport.impl

import android.net.Uri
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider
import ru.evtatia.sdk.auth.passport.PassportProfile.Action

/** The profile's requests; each answers with the action the profile goes on with (a failure is one too). */
internal interface PassportProfileInteractor {

    /** Loads the account with the token of [action] (Init or InitEmailProcess). */
    suspend fun account(action: Action): Action

    /** Loads the account again after a change the host finished: a new e-mail or phone, or the host's message. */
    suspend fun accountSuccess(action: Action.HandleAccountSuccess): Action

    /** The account's new e-mail, told with what it had before. */
    suspend fun handleEmailChange(action: Action.AccountSuccess): Action

    suspend fun changeEmail(): Action

    /** Adds a phone to an account that has none. */
    suspend fun changePhone(): Action

    /** Changes the account's [phone]. */
    suspend fun checkPhone(phone: String): Action

    suspend fun changePassword(): Action

    suspend fun startBindingSocialAccount(serviceProvider: OauthServiceProvider): Action

    suspend fun enterOauthCodeEsia(uri: Uri, processId: String): Action

    suspend fun enterOauthCodeSberId(uri: Uri, processId: String, returnUrl: String?): Action

    suspend fun enterOauthCodeVkId(processId: String, token: String?, state: String, redirectUrl: String, uuid: String?): Action

    suspend fun unbindSocialAccount(serviceProvider: OauthServiceProvider): Action
}
