package ru.evtatia.sdk.auth.api.account.socialAccount.model

/** The services whose accounts may be bound to an account of the SDK. */
enum class OauthServiceProvider {
    SBER,
    VK,
    ESIA,
}
