package unnamed

/**
 * Registers the device's new push token with the backend for the signed-in user (FCM hands the
 * token to FcmListenerService.onNewToken).
 */
fun interface Registrar {
    fun register()
}

/**
 * Sends the stored token with user.setUserDevice for the current user; once the server has it, the
 * token counts as sent. Nothing is sent before the device is registered or while there is no token.
 */
class PushTokenRegistrar(
    private val userProvider: UserProvider,
    private val tokenProvider: TokenProvider
) : Registrar {
    override fun register() {
        val user = userProvider.get() ?: return
        val token = tokenProvider.token?.takeIf { it.isNotBlank() } ?: return
        if (org.nordatra.auth.SetUserDevice(user.getId(), token).execute().code == 0) {
            tokenProvider.setRefreshEnabled(true)
        }
    }
}
