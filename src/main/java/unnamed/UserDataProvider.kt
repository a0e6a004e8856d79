package unnamed

import org.json.JSONObject
import org.nordatra.auth.UserManager
import timber.log.Timber

/**
 * The user data the web screen's page asks for: the user's settings with id and type, as JSON (a
 * guess); null without a user.
 */
class UserDataProvider(private val userManager: UserManager) {

    fun getUserData(): String? {
        val user = userManager.getUser() ?: return null
        val data = JSONObject(user.settings ?: HashMap<String, Any?>())
        try {
            data.put("id", user.id)
            data.put("type", user.type)
        } catch (e: Exception) {
            Timber.e(e)
        }
        return data.toString()
    }
}
