// Stand-in for the account SDK's server: the profile's paths (the account, its changes, its social accounts).
package org.nordatra.backendstub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import okhttp3.mockwebserver.MockResponse

/**
 * The SDK's profile: each call names the account by its access token. The name is set as sent (1 to 40
 * characters, not blank). Changing the e-mail, phone
 * (the one set) or password starts a process the host goes on with; binding a social account
 * starts a process whose provider answer must carry its state and a code (VK ID: a token); a
 * locked account is sent to the technical support.
 */
class PassportEndpoints(private val server: BackendStubServer) : BackendStubServer.Endpoints {

    class SdkAccount(
        val uid: String,
        var displayName: String = "",
        var phone: String = "",
        var email: String = "",
        var marketingAccepted: Boolean = false,
        val socialAccounts: MutableSet<String> = ConcurrentHashMap.newKeySet(),
        var locked: Boolean = false,
    )

    /** The SDK's accounts by access token (a test signs one in by putting it here). */
    val sdkAccounts = ConcurrentHashMap<String, SdkAccount>()

    /** The change processes started, by id: the process type. */
    val changeProcesses = ConcurrentHashMap<String, String>()

    class Binding(val accessToken: String, val provider: String, val state: String)

    /** The bindings that wait for their provider's answer, by process id. */
    val bindings = ConcurrentHashMap<String, Binding>()

    /** The social sign-ins that found no account, by process id: their provider (a test puts one in). */
    val oauthProcesses = ConcurrentHashMap<String, String>()

    /**
     * Such a sign-in goes on once: as a registration (its next step by how the SDK signs in) or as a
     * sign-in to an account, which the social account is then connected to.
     */
    private fun oauthNotFound(call: BackendStubServer.Call): MockResponse {
        val body = JsonParser.parseString(call.body).asJsonObject
        val processId = body.get("processId")?.asString ?: return MockResponse().setResponseCode(400)
        oauthProcesses.remove(processId) ?: return error("ProcessExpired")
        val nextStep = when {
            call.path == "/oauth/login" -> "EnterLogin"
            body.get("processType")?.asString == "EMAIL" -> "SetEmail"
            else -> "EnterPhone"
        }
        return json(JsonObject().apply {
            add("process", JsonObject().apply {
                addProperty("id", processId)
                addProperty("nextStep", nextStep)
            })
        })
    }

    override fun answer(call: BackendStubServer.Call): MockResponse? {
        if (call.path == "/oauth/login" || call.path == "/oauth/registration") return oauthNotFound(call)
        if (call.path !in PATHS) return null
        val body = JsonParser.parseString(call.body).asJsonObject
        val token = body.get("accessToken")?.asString ?: return MockResponse().setResponseCode(400)
        val account = sdkAccounts[token] ?: return error("Unauthorized")
        return when (call.path) {
            "/account/get" -> json(JsonObject().apply { add("account", account.json()) })
            "/account/display-name" -> {
                // The name step's: a name of 1 to 40 characters, not blank.
                val name = body.get("displayName")?.asString?.trim().orEmpty()
                if (name.isEmpty() || name.length > 40) return error("InvalidDisplayName")
                account.displayName = name
                json(JsonObject().apply { add("account", account.json()) })
            }
            "/account/change/start" -> startChange(account, body)
            "/account/social/bind/start" -> startBinding(account, token, body.get("provider").asString)
            "/account/social/bind/code" -> bind(account, token, body)
            "/account/social/unbind" -> {
                val provider = body.get("provider").asString
                if (!account.socialAccounts.remove(provider)) error("SocialAccountNotBound")
                else json(JsonObject().apply { add("account", account.json()) })
            }
            else -> null
        }
    }

    private fun startChange(account: SdkAccount, body: JsonObject): MockResponse {
        if (account.locked) return error("ContactTechnicalSupport")
        val processType = body.get("processType").asString
        body.get("phone")?.asString?.let { if (it != account.phone) return error("InvalidPhone") }
        val nextStep = when (processType) {
            "CHANGE_EMAIL" -> "SetEmail"
            "CHANGE_PHONE" -> "EnterPhone"
            "CHANGE_PASSWORD" -> "SetPassword"
            else -> return error("InvalidProcessType")
        }
        val id = UUID.randomUUID().toString()
        changeProcesses[id] = processType
        return json(JsonObject().apply {
            add("process", JsonObject().apply {
                addProperty("id", id)
                addProperty("nextStep", nextStep)
            })
        })
    }

    private fun startBinding(account: SdkAccount, token: String, provider: String): MockResponse {
        if (provider in account.socialAccounts) return error("SocialAccountAlreadyBound")
        val id = UUID.randomUUID().toString()
        val binding = Binding(token, provider, UUID.randomUUID().toString())
        bindings[id] = binding
        return json(JsonObject().apply {
            add("process", JsonObject().apply {
                addProperty("id", id)
                addProperty("state", binding.state)
                when (provider) {
                    "ESIA" -> {
                        addProperty("authUrl", "https://${server.host}/esia/aas/oauth2/ac")
                        addProperty("clientId", "EVTATIA")
                        addProperty("scope", "openid fullname")
                    }
                    "SBER" -> {
                        addProperty("clientId", "evtatia-sberid")
                        addProperty("scope", "openid name")
                        addProperty("nonce", UUID.randomUUID().toString())
                    }
                }
            })
        })
    }

    private fun bind(account: SdkAccount, token: String, body: JsonObject): MockResponse {
        val binding = bindings[body.get("processId")?.asString.orEmpty()]
            ?.takeIf { it.accessToken == token } ?: return error("ProcessExpired")
        val answer = body.get(if (binding.provider == "VK") "silentToken" else "code")?.asString.orEmpty()
        if (body.get("state")?.asString != binding.state || answer.isEmpty()) return error("InvalidOauthCode")
        bindings.remove(body.get("processId").asString)
        account.socialAccounts += binding.provider
        return json(JsonObject().apply {
            add("account", account.json())
            addProperty("provider", binding.provider)
        })
    }

    private fun SdkAccount.json() = JsonObject().apply {
        addProperty("uid", uid)
        addProperty("displayName", displayName)
        addProperty("phone", phone)
        addProperty("email", email)
        addProperty("marketingAccepted", marketingAccepted)
        add("socialAccounts", JsonArray().apply { socialAccounts.sorted().forEach { add(it) } })
    }

    private companion object {
        val PATHS = setOf(
            "/account/get", "/account/display-name", "/account/change/start",
            "/account/social/bind/start", "/account/social/bind/code", "/account/social/unbind",
        )
    }

    private fun error(type: String) = json(JsonObject().apply { add("error", JsonObject().apply { addProperty("type", type) }) })

    private fun json(body: JsonObject) =
        MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString())
}
