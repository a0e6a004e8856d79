package ru.evtatia.sdk.auth.api.account.socialAccount.model

/** The social account of [provider] that the sign-in bound to the account on its way. */
data class BindSocialAccountResult(val provider: OauthServiceProvider)
