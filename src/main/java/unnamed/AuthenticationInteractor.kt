package unnamed

import org.nordatra.auth.User

/** Signs the device's account in and keeps it current (AuthenticationInteractorImpl). */
interface AuthenticationInteractor {

    /** Takes the account the token belongs to, unless the stored user already has that token. */
    suspend fun updateToken(token: String): Result<User>
}
