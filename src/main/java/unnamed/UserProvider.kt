package unnamed

import kotlinx.coroutines.flow.Flow
import org.nordatra.auth.User

/**
 * The current user: null while the device has no account.
 */
interface UserProvider {
    fun get(): User?

    /** The current user, then every change. */
    fun userFlow(): Flow<User?>
}
