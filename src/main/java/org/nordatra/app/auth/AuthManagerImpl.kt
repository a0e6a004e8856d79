/*
 * Works out the user's email registration state and email from whatever user the user manager
 * holds on each call. A confirmed email outranks a stored parent email or a ParentUser's own
 * email, and any other case counts as not set.
 */
package org.nordatra.app.auth

import org.nordatra.app.classes.UserSettings
import org.nordatra.auth.ParentUser
import org.nordatra.auth.User
import org.nordatra.auth.UserManager

class AuthManagerImpl(
    private val userManager: UserManager
) : AuthManager {

    /**
     * The getter asks userManager again on every access, so each check sees the current user and
     * no result is cached.
     */
    private val user: User?
        get() = userManager.getUser()

    override fun getRegistrationStatus(): AuthManager.RegistrationStatus {
        return when {
            isEmailConfirmed() ->
                AuthManager.RegistrationStatus.EMAIL_CONFIRMED
            isEmailOnReg() || isUserEnterEmail() ->
                AuthManager.RegistrationStatus.EMAIL_ON_REG
            else -> AuthManager.RegistrationStatus.EMAIL_NOT_SET
        }
    }

    override fun getEmail(): String {
        // Tries the parent email in settings first, then a ParentUser's own email, and gives an
        // empty string when there is no user or neither email exists.
        return user?.let {
            UserSettings.getParentEmail(it)
                ?: (it as? ParentUser)?.email
        }.orEmpty()
    }

    private fun isEmailConfirmed(): Boolean {
        return user?.let {
            !UserSettings.getEmailConfirmed(it).isNullOrBlank()
        } ?: false
    }

    private fun isEmailOnReg(): Boolean {
        return user?.let {
            !UserSettings.getParentEmail(it).isNullOrBlank()
        } ?: false
    }

    private fun isUserEnterEmail(): Boolean {
        return (user as? ParentUser)?.email.orEmpty().isNotBlank()
    }
}
