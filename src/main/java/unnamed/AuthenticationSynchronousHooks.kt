package unnamed

/**
 * Runs each hook in order, each to its end before the next: on a reset and when the signed-in
 * user changes.
 */
class AuthenticationSynchronousHooks(private val hooks: List<UserSwitchHandler>) : UserSwitchHandler {
    override suspend fun reset() = hooks.forEach { it.reset() }

    override suspend fun onUserChanged(oldUser: User?, newUser: User, reason: String) =
        hooks.forEach { it.onUserChanged(oldUser, newUser, reason) }
}
