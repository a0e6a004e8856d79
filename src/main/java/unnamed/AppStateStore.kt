package unnamed

import org.nordatra.auth.User
import org.nordatra.auth.UserManager

/** The app's state for the services: the signed-in user, null before registration. */
class AppStateStore(private val userManager: UserManager) {
    // A guess: the state is the signed-in account.
    fun get(): User? = userManager.user
}
