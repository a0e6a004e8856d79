package org.nordatra.app.newarch.service.crossauth

/**
 * The outcome of sending the registration email: sent, already confirmed by another account, or failed.
 */
sealed class SetEmailOnRegDto {
    object Success : SetEmailOnRegDto()
    object AlreadyConfirmed : SetEmailOnRegDto()
    object Error : SetEmailOnRegDto()
}
