// Stand-in for the account SDK's server: the sign-in's paths (the login, the phone, the finishing's access token).
package org.nordatra.backendstub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.concurrent.ConcurrentHashMap
import okhttp3.mockwebserver.MockResponse

/**
 * The sign-in over the profile's accounts ([PassportEndpoints.sdkAccounts]): a login (phone or e-mail) finds its
 * account and goes on to the password; a phone goes on to its confirmation (a sign-in's must be an account's, a
 * registration's no account's); a finished process gives its access token once.
 */
class AuthEndpoints(private val server: BackendStubServer) : BackendStubServer.Endpoints {

    /** The processes that reached their end, by id: the access token they give (a test puts one in). */
    val finishedProcesses = ConcurrentHashMap<String, String>()

    /** The logins and phones entered, by process id. */
    val entered = ConcurrentHashMap<String, String>()

    override fun answer(call: BackendStubServer.Call): MockResponse? {
        if (call.path !in PATHS) return null
        val body = JsonParser.parseString(call.body).asJsonObject
        val processId = body.get("processId")?.asString ?: return MockResponse().setResponseCode(400)
        val accounts = server.part(PassportEndpoints::class.java).sdkAccounts.values
        return when (call.path) {
            "/auth/acquire" -> finishedProcesses.remove(processId)
                ?.let { token -> json(JsonObject().apply { addProperty("accessToken", token) }) }
                ?: error("ProcessExpired")
            "/login/identify" -> {
                val login = body.get("login")?.asString?.trim().orEmpty()
                when {
                    !PHONE.matches(login) && !EMAIL.matches(login) -> illegal("value")
                    accounts.none { it.phone == login || it.email.equals(login, ignoreCase = true) } -> error("AccountNotFound")
                    else -> next(processId, login, "EnterPassword")
                }
            }
            else -> {
                val phone = body.get("phone")?.asString.orEmpty()
                val known = accounts.any { it.phone == phone }
                when {
                    !PHONE.matches(phone) -> illegal("phone")
                    body.get("processType")?.asString == "LOGIN" && !known -> error("AccountNotFound")
                    body.get("processType")?.asString != "LOGIN" && known -> error("PhoneAlreadyUsed")
                    else -> next(processId, phone, "ConfirmPhone")
                }
            }
        }
    }

    private fun next(processId: String, value: String, step: String): MockResponse {
        entered[processId] = value
        return json(JsonObject().apply {
            add("process", JsonObject().apply {
                addProperty("id", processId)
                addProperty("nextStep", step)
            })
        })
    }

    private fun illegal(parameter: String) = json(JsonObject().apply {
        add("error", JsonObject().apply {
            addProperty("type", "IllegalParameters")
            add("parameterNames", JsonArray().apply { add(parameter) })
        })
    })

    private fun error(type: String) = json(JsonObject().apply { add("error", JsonObject().apply { addProperty("type", type) }) })

    private fun json(body: JsonObject) =
        MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString())

    private companion object {
        val PATHS = setOf("/auth/acquire", "/login/identify", "/phone/set")
        val PHONE = Regex("\\+\\d{11,15}")
        val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
    }
}
