package ru.evtatia.sdk.auth.oauth.failure.impl

import ru.evtatia.sdk.auth.oauth.failure.OauthFailure
import ru.evtatia.sdk.march.RuntimeViewModel

/** The failure's first command: the failure shown, waiting for the user's choice. */
internal fun OauthFailureInitialCommand(
    viewModel: RuntimeViewModel<OauthFailure.State, OauthFailure.Action, OauthFailure.Effect>,
): suspend () -> OauthFailure.Action = { viewModel.b()(OauthFailure.State.Content) }
