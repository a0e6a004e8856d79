package unnamed

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlinx.serialization.json.Json

private const val USER_KEY = "authentication_user"

/**
 * Keeps the signed-in account (User) in shared preferences as JSON. The legacy account
 * (UserProvider) is read from the given provider.
 */
class UserStorage(
    private val preferences: SharedPreferences,
    private val json: Json,
    legacyUserProvider: UserProvider,
) : UserAttributes2, UserProvider by legacyUserProvider {

    override fun getUser(): User? =
        preferences.getString(USER_KEY, null)?.let { json.decodeFromString(User.serializer(), it) }

    override suspend fun setUser(user: User) {
        preferences.edit { putString(USER_KEY, json.encodeToString(User.serializer(), user)) }
    }

    /** Without a stored user nothing is written. */
    override suspend fun setUserProperty(name: String, value: String) {
        val user = getUser() ?: return
        setUser(user.copy(values = user.values + (name to value)))
    }

    fun clear() {
        preferences.edit { remove(USER_KEY) }
    }
}
