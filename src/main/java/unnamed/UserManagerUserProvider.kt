package unnamed

import androidx.lifecycle.asFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onStart
import org.nordatra.auth.User
import org.nordatra.auth.UserManager

/** The main process's current user: the one UserManager stores. */
class UserManagerUserProvider(private val userManager: UserManager) : UserProvider {
    override fun get(): User? = userManager.user

    override fun userFlow(): Flow<User?> = userManager.userObserver.asFlow().onStart { emit(get()) }
}
