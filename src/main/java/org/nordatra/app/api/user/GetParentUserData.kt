package org.nordatra.app.api.user

import org.json.JSONObject
import org.nordatra.auth.ParentUser
import org.nordatra.auth.User
import org.nordatra.network.APIMethod
import org.nordatra.network.APIRequest

/**
 * Loads the parent's account by its token ("u"); the result is the ParentUser holding that token,
 * or the server's plain value when it sends no user.
 */
@APIMethod(method = "user.getUserData", apiVersion = "2")
class GetParentUserData private constructor(userId: String?, private val token: String, reason: String) :
    APIRequest<Any?>(userId) {

    constructor(user: User, reason: String) : this(user.getId(), user.getToken(), reason)

    constructor(token: String, reason: String) : this(null, token, reason)

    init {
        addGETParameter("u", token)
        addGETParameter("withSettings", "1")
        addGETParameter("reason", reason)
    }

    override fun processResponse(json: JSONObject): Any? = if (json.has("id")) parseUser(json, token) else json

    companion object {
        /** A user from the server's userData: id, type, e-mail and the settings object's entries. */
        @JvmStatic
        fun parseUser(json: JSONObject, token: String): ParentUser {
            val user = ParentUser()
            user.id = json.getString("id")
            user.token = token
            user.setType(json.optString("type", ""))
            user.email = json.optString("email", "")
            json.optJSONObject("settings")?.let { settings ->
                settings.keys().forEach { key -> user.setSetting(key, settings.optString(key)) }
            }
            return user
        }
    }
}
