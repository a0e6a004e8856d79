/*
 * Suspending callbacks for resetting state and for handling a change of user.
 */
package unnamed

interface UserSwitchHandler {
    suspend fun reset()

    suspend fun onUserChanged(oldUser: User?, newUser: User, reason: String)
}
