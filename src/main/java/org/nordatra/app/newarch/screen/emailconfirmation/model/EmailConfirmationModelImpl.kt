/*
 * Backs the email-confirmation screen by handing server requests to CrossAuthRepository and
 * reading and writing local account state through AuthManager, UserManager and Preferences. The
 * presenter calls authWithEmailAndCode first; if that succeeds it calls updateUserData, then
 * updateChildren. The stored email and registration status are read from AuthManager on every
 * access rather than held here.
 */
package org.nordatra.app.newarch.screen.emailconfirmation.model

import io.reactivex.Completable
import io.reactivex.Single

import org.nordatra.app.auth.AuthManager
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.newarch.service.RepositoryResult
import org.nordatra.app.newarch.service.crossauth.ConfirmedEmailDto
import org.nordatra.app.newarch.service.crossauth.CrossAuthRepository
import org.nordatra.app.newarch.service.crossauth.SetEmailOnRegDto
import org.nordatra.auth.ParentUser
import org.nordatra.auth.UserManager
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.utils.Const
import org.koin.core.component.KoinComponent

class EmailConfirmationModelImpl(
    private val crossAuthRepository: CrossAuthRepository,
    private val authManager: AuthManager,
    private val userManager: UserManager,
    private val preferences: Preferences,
    private val childrenInteractor: ChildrenInteractor
) : EmailConfirmationModel, KoinComponent {

    /**
     * Re-read from authManager each time it is accessed, so it reflects the latest stored value.
     */
    override val email: String
        get() = authManager.getEmail()

    override val registrationState: AuthManager.RegistrationStatus
        get() = authManager.getRegistrationStatus()

    override fun updateUserData(token: String, email: String) {

        // Only a ParentUser is changed; a null user or any other user type makes this return
        // without doing anything.
        val user = (userManager.getUser() as? ParentUser) ?: return
        user.token = token
        user.setSetting(Const.SETTING_EMAIL_CONFIRMED, "true")
        user.email = email
        // The changed user is saved first, then a background reload is requested; both calls pass
        // the key "email".
        userManager.updateUserData(user, "email")
        userManager.reloadUserDataInBackground("email")
    }

    /**
     * Synchronous Boolean call; the presenter runs it on the networking scheduler.
     */
    override fun updateChildren(): Boolean =
            childrenInteractor.forceUpdateSyncWithBooleanResult()

    /**
     * The email argument is not read. The map body runs at subscription, not when this method is
     * called. It reuses the current user or calls register, and emits true when either returns
     * non-null.
     */
    override fun setEmailOnRegFromScratch(email: String): Single<Boolean> {
        return Single.just(true)
                .map {
                    (userManager.getUser() ?: userManager.register()) != null
                }
    }

    override fun requestEmailConfirmation(email: String): Single<SetEmailOnRegDto> {
        return crossAuthRepository.requestEmailConfirmation(email)
    }

    override fun requestConfirmationCode(email: String): Single<Boolean> {
        return crossAuthRepository.requestConfirmationCode(email)
    }

    override fun requestConfirmationCodeCompletable(email: String): Completable =
        crossAuthRepository.requestConfirmationCodeCompletable(email)

    override fun authWithEmailAndCode(email: String, code: String): Single<RepositoryResult<ConfirmedEmailDto>> {
        // The flag is set as soon as this method is called. That happens before the returned
        // Single is subscribed and whether or not the code is later accepted.
        preferences.setAuthenticatedWithEmail()
        return crossAuthRepository.authWithEmailAndCode(email, code)
    }
}
