/*
 * Builds the OAuth failure view model by passing b.e a feature name and two lambdas: one pairs the
 * Content state object with OauthFailureInitialCommand, the other creates
 * OauthFailureBusinessLogic.
 */
package ru.evtatia.sdk.auth.oauth.failure.impl

import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.oauth.failure.OauthFailure
import ru.evtatia.sdk.march.b
import ru.evtatia.sdk.march.i
import unnamed.BaseViewModel

/**
 * An implementation of Oauth failure view model factory.
 *
 */
internal class OauthFailureViewModelFactory : ViewModelProvider.Factory {
    override fun <T : BaseViewModel> create(modelClass: Class<T>): T {
        val viewModel = b.e(
            FEATURE_NAME,
            { i.c.a(OauthFailure.State.Content, OauthFailureInitialCommand(this)) },
            { OauthFailureBusinessLogic(this.a(), this.c()) }
        )
        // The cast to T is unchecked, so a mismatched type fails only where the caller uses the
        // result.
        @Suppress("UNCHECKED_CAST")
        return viewModel as T
    }

    companion object {
        private const val FEATURE_NAME = "OauthFailure"
    }
}
