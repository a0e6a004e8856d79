package ru.evtatia.sdk.auth

/**
 * Texts the SDK takes from its servers: the user agreement's title, one without and one with an
 * e-mail, and Sber ID's own texts for a bound and an unbound account and for opening it (else the
 * SDK's).
 */
data class RemoteConfig(
    val userAgreementTitle: String,
    val userWithEmailAgreementTitle: String,
    val sberIdBoundSuccessText: String? = null,
    val sberIdUnboundDialogText: String? = null,
    val openSberIdDialogText: String? = null,
)
