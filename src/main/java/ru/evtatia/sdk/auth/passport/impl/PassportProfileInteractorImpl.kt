package ru.evtatia.sdk.auth.passport.impl

import android.net.Uri
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.account.model.Account
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.passport.PassportProfile.Action

/** The profile's requests over [repository], with the token the profile was opened with and the account last loaded. */
internal class PassportProfileInteractorImpl(private val repository: PassportRepository) : PassportProfileInteractor {

    private var accessToken = ""
    private var shown: Account? = null

    private suspend fun load(onAccount: (Account) -> Action): Action = try {
        repository.account(accessToken).let { shown = it; onAccount(it) }
    } catch (failure: Failure) {
        Action.AccountFailed(failure)
    }

    override suspend fun account(action: Action): Action {
        accessToken = when (action) {
            is Action.Init -> action.accessToken
            is Action.InitEmailProcess -> action.accessToken
            else -> accessToken
        }
        return load { Action.AccountSuccess(it) }
    }

    override suspend fun accountSuccess(action: Action.HandleAccountSuccess): Action {
        val before = shown
        return load { account ->
            when {
                before != null && account.email != before.email -> Action.AccountSuccess(account)
                before != null && account.phone != before.phone -> Action.ChangePhoneSuccess(account, account.phone.title)
                else -> Action.AccountWithMessage(account, action.successMessage)
            }
        }.also {
            // The e-mail's change is told with the one it had before.
            if (it is Action.AccountSuccess) shown = before
        }
    }

    override suspend fun handleEmailChange(action: Action.AccountSuccess): Action {
        val before = shown
        shown = action.account
        return Action.ChangeEmailSuccess(
            action.account,
            action.account.email.title,
            userHadEmail = before?.email?.title.orEmpty().isNotEmpty(),
            marketingAccepted = action.account.marketingAccepted,
        )
    }

    private suspend fun startChange(processType: ProcessType, phone: String? = null): Action = try {
        Action.StartChangeSuccess(repository.startChange(accessToken, processType, phone))
    } catch (failure: Failure) {
        Action.StartChangeFailed(failure)
    }

    override suspend fun changeEmail(): Action = startChange(ProcessType.CHANGE_EMAIL)

    override suspend fun changePhone(): Action = startChange(ProcessType.CHANGE_PHONE)

    override suspend fun checkPhone(phone: String): Action = startChange(ProcessType.CHANGE_PHONE, phone)

    override suspend fun changePassword(): Action = startChange(ProcessType.CHANGE_PASSWORD)

    override suspend fun startBindingSocialAccount(serviceProvider: OauthServiceProvider): Action = try {
        Action.StartBindingSocialAccountSuccess(repository.startBinding(accessToken, serviceProvider))
    } catch (failure: Failure) {
        Action.BindingSocialAccountFailed(failure)
    }

    private suspend fun bind(processId: String, fields: Map<String, String?>): Action = try {
        val (account, provider) = repository.bind(accessToken, processId, fields)
        shown = account
        Action.BindSocialAccountSuccess(account, provider)
    } catch (failure: Failure) {
        Action.BindSocialAccountError(failure)
    }

    /** ESIA's and Sber ID's answers come back as their redirect with the code and the state. */
    override suspend fun enterOauthCodeEsia(uri: Uri, processId: String): Action =
        bind(processId, mapOf("code" to uri.getQueryParameter("code"), "state" to uri.getQueryParameter("state")))

    override suspend fun enterOauthCodeSberId(uri: Uri, processId: String, returnUrl: String?): Action = bind(
        processId,
        mapOf("code" to uri.getQueryParameter("code"), "state" to uri.getQueryParameter("state"), "redirectUri" to returnUrl),
    )

    override suspend fun enterOauthCodeVkId(processId: String, token: String?, state: String, redirectUrl: String, uuid: String?): Action =
        bind(processId, mapOf("silentToken" to token, "state" to state, "redirectUri" to redirectUrl, "uuid" to uuid))

    override suspend fun unbindSocialAccount(serviceProvider: OauthServiceProvider): Action = try {
        Action.UnbindSocialAccountSuccess(repository.unbind(accessToken, serviceProvider).also { shown = it })
    } catch (failure: Failure) {
        Action.UnbindSocialAccountFailed(failure)
    }
}
