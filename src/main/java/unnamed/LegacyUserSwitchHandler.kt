package unnamed

import org.nordatra.network.UserTokenUpdater

/**
 * The sign-in's hook for the rest of the app: when the signed-in account changes (registration,
 * codes, e-mail sign-in), the legacy UserManager takes the new account's token, so API calls carry
 * it and the screens that read UserManager see that account.
 */
class LegacyUserSwitchHandler(private val userTokenUpdater: UserTokenUpdater) : UserSwitchHandler {
    override suspend fun reset() = Unit

    override suspend fun onUserChanged(oldUser: User?, newUser: User, reason: String) {
        newUser.token?.let(userTokenUpdater::update)
    }
}
