/*
 * Declares the operations behind email confirmation: reading the stored email and registration
 * status, asking the server for a confirmation link or code, signing in with an email and code,
 * and saving the confirmed user's data afterwards.
 */
package org.nordatra.app.newarch.screen.emailconfirmation.model

import io.reactivex.Completable
import io.reactivex.Single

import org.nordatra.app.auth.AuthManager
import org.nordatra.app.newarch.service.RepositoryResult
import org.nordatra.app.newarch.service.crossauth.ConfirmedEmailDto
import org.nordatra.app.newarch.service.crossauth.SetEmailOnRegDto

interface EmailConfirmationModel {

    fun authWithEmailAndCode(email: String, code: String): Single<RepositoryResult<ConfirmedEmailDto>>
    /**
     * Read once on attach to pick the screen's starting state.
     */
    val registrationState: AuthManager.RegistrationStatus
    val email: String

    fun setEmailOnRegFromScratch(email: String): Single<Boolean>
    fun updateChildren(): Boolean
    fun updateUserData(token: String, email: String)
    fun requestConfirmationCode(email: String): Single<Boolean>
    fun requestConfirmationCodeCompletable(email: String): Completable
    fun requestEmailConfirmation(email: String): Single<SetEmailOnRegDto>

    companion object {
        const val ERROR_EMPTY_EMAIL = 3
        const val ERROR_BAD_EMAIL = 2009
    }
}
