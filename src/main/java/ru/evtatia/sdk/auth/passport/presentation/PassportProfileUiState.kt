package ru.evtatia.sdk.auth.passport.presentation

import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider
import ru.evtatia.sdk.auth.passport.PassportProfile
import ru.evtatia.sdk.auth.utils.ResourceMapper

/** What the profile shows. */
internal sealed class PassportProfileUiState {

    object Progress : PassportProfileUiState()

    /** The account's data (empty where nothing is set) and its bound social accounts; [isLoading] while a request is sent. */
    data class Content(
        val name: String,
        val phone: String,
        val email: String,
        val linkedAccounts: Set<OauthServiceProvider>,
        val isLoading: Boolean,
    ) : PassportProfileUiState()

    data class Error(val message: String) : PassportProfileUiState()
}

/** The state as the profile shows it: the name the host's editor set ([resultData]) over the account's. */
internal fun PassportProfile.State.mapToUiState(resourceMapper: ResourceMapper, resultData: ResultData): PassportProfileUiState =
    when (this) {
        PassportProfile.State.Init, PassportProfile.State.Loading -> PassportProfileUiState.Progress
        is PassportProfile.State.Error -> PassportProfileUiState.Error(resourceMapper.map(failure))
        is PassportProfile.State.Content -> content(account, isLoading, resultData)
        is PassportProfile.State.BindingProcess -> content(account, true, resultData)
    }

private fun content(account: ru.evtatia.sdk.auth.api.account.model.Account, isLoading: Boolean, resultData: ResultData) =
    PassportProfileUiState.Content(
        name = resultData.displayName ?: account.displayName.title,
        phone = account.phone.title,
        email = account.email.title,
        linkedAccounts = account.socialAccounts,
        isLoading = isLoading,
    )
