package ru.evtatia.sdk.auth.api.account.model

import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthCodeParameters
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider

/** A social account's binding that waits for the code of [oauthService]'s sign-in, asked for with [oauthCodeParameters]. */
data class ConnectSocialAccountEnterOAuthCode(
    val id: String,
    val oauthService: OauthServiceProvider,
    val oauthCodeParameters: OauthCodeParameters,
)
