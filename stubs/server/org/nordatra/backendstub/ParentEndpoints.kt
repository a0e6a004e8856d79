package org.nordatra.backendstub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.util.concurrent.ConcurrentHashMap
import okhttp3.mockwebserver.MockResponse

/**
 * The parent screens' paths: user.setSetting keeps a named setting for the caller's account, or
 * with a childId for that child (in the child's "settings", as user.getChilds2 gives them);
 * usersetting.getAll gives a child's settings as it holds them;
 * ringmode.getParentChildrenInfo / getChildInfo give each child's ring mode as its stored child
 * holds it ("ringMode", NONE when the child phone has not told one; the API's ids are numbers);
 * billing.requestAllInclusive asks for the family's free app through an operator contract: the
 * stand-in holds no operators' contracts, so a signed-in family gets status ERROR and no contract id.
 */
class ParentEndpoints(private val server: BackendStubServer) : BackendStubServer.Endpoints {

    /** How many times each account asked for the free app (billing.requestAllInclusive). */
    val allInclusiveRequests = ConcurrentHashMap<String, Int>()

    /** Each account's settings, by account id. */
    private val settingsByAccount = ConcurrentHashMap<String, MutableMap<String, String>>()

    /** The settings the account holds. */
    fun settings(account: BackendStubServer.Account): Map<String, String> = settingsByAccount[account.id].orEmpty()

    override fun answer(call: BackendStubServer.Call): MockResponse? = when (call.path) {
        "/user/setSetting" -> setSetting(call)
        "/ringmode/getParentChildrenInfo" -> call.account?.let { account ->
            server.ok(JsonArray().apply { account.children.mapNotNull(::ringModeOf).forEach(::add) })
        } ?: server.notSignedIn()
        "/ringmode/getChildInfo" -> call.account?.let { account ->
            account.children.firstOrNull { it.get("childId")?.asString == call.params["childId"] }
                ?.let(::ringModeOf)?.let(server::ok)
                ?: server.error(ERROR_NO_CHILD, "No such child")
        } ?: server.notSignedIn()
        "/usersetting/getAll" -> call.account?.let { account ->
            account.children.firstOrNull { it.get("childId")?.asString == call.params["childId"] }?.let { child ->
                server.ok(JsonObject().apply { add("settings", child.getAsJsonObject("settings")?.deepCopy() ?: JsonObject()) })
            } ?: server.error(ERROR_NO_CHILD, "No such child")
        } ?: server.notSignedIn()
        "/billing/requestAllInclusive" -> call.account?.let { account ->
            allInclusiveRequests.merge(account.id, 1, Int::plus)
            server.ok(JsonObject().apply { addProperty("status", "ERROR") })
        } ?: server.notSignedIn()
        else -> null
    }

    private fun setSetting(call: BackendStubServer.Call): MockResponse {
        val account = call.account ?: return server.notSignedIn()
        val name = call.params["name"]?.takeIf { it.isNotEmpty() }
            ?: return server.error(ERROR_NO_NAME, "No setting name")
        val value = call.params["value"] ?: ""
        call.params["childId"]?.let { childId ->
            val child = account.children.firstOrNull { it.get("childId")?.asString == childId }
                ?: return server.error(ERROR_NO_CHILD, "No such child")
            val settings = child.getAsJsonObject("settings") ?: JsonObject().also { child.add("settings", it) }
            settings.add(name, JsonObject().apply { addProperty("value", value) })
            return server.ok(JsonPrimitive(true))
        }
        val settings = settingsByAccount.getOrPut(account.id) { ConcurrentHashMap() }
        settings[name] = value
        return server.ok(JsonObject().apply { settings.forEach { (key, v) -> addProperty(key, v) } })
    }

    private fun ringModeOf(child: JsonObject): JsonObject? {
        val id = child.get("childId")?.asString?.toLongOrNull() ?: return null
        return JsonObject().apply {
            addProperty("id", id)
            addProperty("ringMode", child.get("ringMode")?.asString ?: "NONE")
        }
    }

    private companion object {
        const val ERROR_NO_NAME = 3
        const val ERROR_NO_CHILD = 4
    }
}
