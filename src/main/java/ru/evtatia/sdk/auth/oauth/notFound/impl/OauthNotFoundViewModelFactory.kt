package ru.evtatia.sdk.auth.oauth.notFound.impl

import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.Config
import ru.evtatia.sdk.auth.oauth.notFound.OauthNotFound
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.i
import unnamed.BaseViewModel as ViewModel

internal class OauthNotFoundViewModelFactory(
    private val interactor: OauthNotFoundInteractor,
    private val processType: Config.ProcessType,
) : ViewModelProvider.Factory {

    /** modelClass is not read: every request gets this feature's view model, cast unchecked to T. */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        RuntimeViewModel<OauthNotFound.State, OauthNotFound.Action, OauthNotFound.Effect>(
            FEATURE_OAUTH_NOT_FOUND,
            { i.c.a(OauthNotFound.State.Content, b().let { show -> { show(OauthNotFound.State.Content) } }) },
            { OauthNotFoundBusinessLogic(b(), a(), c(), interactor, processType) },
        ) as T

    companion object {
        private const val FEATURE_OAUTH_NOT_FOUND = "OauthNotFound"
    }
}
