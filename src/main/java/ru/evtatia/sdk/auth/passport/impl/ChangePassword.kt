/*
 * Hands a password change straight to the interactor and returns whatever its changePassword call
 * returns.
 */
package ru.evtatia.sdk.auth.passport.impl

internal suspend fun PassportProfileBusinessLogic.changePassword() = interactor.changePassword()
