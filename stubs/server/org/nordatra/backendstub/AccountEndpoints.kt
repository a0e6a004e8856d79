// Stand-in for the family-location backend: the paths of the account part (the parents of a child).
package org.nordatra.backendstub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import okhttp3.mockwebserver.MockResponse

/**
 * parentlist.getDataByParent (asked on the API root as ?method=) lists the parents of one of the
 * caller's children: the caller, who joined the family when its account was registered, and the
 * parents a test has put in the child's "parents" array. A child the caller does not have is not
 * found.
 */
class AccountEndpoints(private val server: BackendStubServer) : BackendStubServer.Endpoints {

    override fun answer(call: BackendStubServer.Call): MockResponse? {
        if (call.params["method"] != "parentlist.getDataByParent") return null
        val account = call.account ?: return server.notSignedIn()
        val child = account.children.firstOrNull { it.get("childId")?.asString == call.params["childId"] }
            ?: return server.error(BackendStubServer.ERROR_NOT_FOUND, "No such child")
        val parents = JsonArray()
        parents.add(JsonObject().apply {
            addProperty("id", account.id)
            addProperty("role", "main")
            addProperty("isActive", true)
            addProperty("connectionDate", day(account.registeredAt))
            addProperty("isHidden", false)
        })
        child.getAsJsonArray("parents")?.forEach { parents.add(it) }
        return server.ok(parents)
    }

    /** The day of [seconds] as the app reads it (yyyy-MM-dd). */
    private fun day(seconds: Long): String =
        SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(seconds * 1000))
}
