package org.nordatra.app.api.user.secondParent.hash

import org.json.JSONObject
import org.nordatra.app.api.user.GetParentUserData
import org.nordatra.auth.User
import org.nordatra.network.APIMethod
import org.nordatra.network.APIRequest
import org.nordatra.network.APIResult

/**
 * Joins this device to the family account that a connection hash (a family code) names; the
 * result is that account's user with its token, or null when the server sends none.
 */
@APIMethod(method = "user.getAccountByConnectionHash", apiVersion = "2")
class GetAccountByHash(hash: String, type: GetAccountType, token: String?) : APIRequest<User?>(null) {

    enum class GetAccountType(val paramName: String) {
        FAMILY_CODE("familyCode")
    }

    init {
        addGETParameter(type.paramName, hash)
        addGETParameter("withSettings", "1")
        token?.let { addGETParameter("u", it) }
    }

    override fun processResponse(json: JSONObject): User? {
        val userJson = json.optJSONObject("userData") ?: return null
        val token = json.optString("token")
        return if (token.isNotEmpty()) GetParentUserData.parseUser(userJson, token) else null
    }

    companion object {
        @JvmStatic
        fun register(hash: String, type: GetAccountType, token: String?): APIResult<User?> =
            GetAccountByHash(hash, type, token).execute()
    }
}
