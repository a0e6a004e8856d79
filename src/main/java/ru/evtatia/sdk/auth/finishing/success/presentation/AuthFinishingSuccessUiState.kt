package ru.evtatia.sdk.auth.finishing.success.presentation

import ru.evtatia.sdk.auth.finishing.success.AuthFinishingSuccess.State
import ru.evtatia.sdk.auth.utils.ResourceMapper

/** What the finishing screen shows. */
sealed class AuthFinishingSuccessUiState {
    object Progress : AuthFinishingSuccessUiState()
    data class AppInfo(val applicationName: String) : AuthFinishingSuccessUiState()
    /** The signed-in account's [name] (its phone or e-mail where it has none) and the social account bound on the way. */
    data class Content(val name: String, val boundSocialAccount: String?) : AuthFinishingSuccessUiState()
    /** [isAcquire] tells which step's retry the screen offers. */
    data class Error(val message: String, val isAcquire: Boolean) : AuthFinishingSuccessUiState()
}

internal fun State.mapToUiState(resourceMapper: ResourceMapper): AuthFinishingSuccessUiState = when (this) {
    State.Progress -> AuthFinishingSuccessUiState.Progress
    is State.AppInfo -> AuthFinishingSuccessUiState.AppInfo(applicationInfo.name)
    is State.Content -> AuthFinishingSuccessUiState.Content(
        listOf(account.displayName, account.phone, account.email).map { it.title }.firstOrNull { it.isNotBlank() }.orEmpty(),
        socialAccountInfo?.let { resourceMapper.mapServiceProviderToStringName(it.provider) },
    )
    is State.Error -> AuthFinishingSuccessUiState.Error(
        resourceMapper.map(failure),
        retry is ru.evtatia.sdk.auth.finishing.success.AuthFinishingSuccess.Action.LoadAcquire,
    )
}
