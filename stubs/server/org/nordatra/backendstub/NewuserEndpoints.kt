// Stand-in for the family-location backend: the paths of a new user's way in (connecting a child).
package org.nordatra.backendstub

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import okhttp3.mockwebserver.MockResponse

/**
 * Connecting a child's phone: a parent asks for a blank relation (a child record not yet joined by a
 * child's app) with the code the child enters; resetting a child gives that child a new code. Each
 * account holds at most one blank relation, kept until its code is replaced. Device selection asks
 * for the page of the partner (mobile operator) of the parent's SIM: operators with a partner page
 * are held in [partnerPages] (operator code to page); the page gets the parent's phone, other
 * operators get none.
 */
class NewuserEndpoints(private val server: BackendStubServer) : BackendStubServer.Endpoints {

    private class Relation(val childId: String, var code: String)

    private val blankRelations = ConcurrentHashMap<String, Relation>()
    private val nextChildId = AtomicLong(1000)
    private val random = SecureRandom()

    /** Partner pages by SIM operator code (MCC and MNC, e.g. "25002"). */
    val partnerPages = ConcurrentHashMap<String, String>()

    override fun answer(call: BackendStubServer.Call): MockResponse? = when (call.path) {
        "/user/getBlankParentAuthRelation" -> call.account?.let { account ->
            val relation = blankRelations.getOrPut(account.id) {
                Relation("c" + nextChildId.getAndIncrement(), newCode())
            }
            server.ok(JsonObject().apply {
                addProperty("authCode", relation.code)
                addProperty("parentChildId", relation.childId)
                addProperty("authCodeLifetime", CODE_LIFETIME_SECONDS.toString())
                addProperty("authCodeTtl", CODE_LIFETIME_SECONDS)
            })
        } ?: server.notSignedIn()
        "/user/resetMyChild" -> call.account?.let { account ->
            val childId = call.params["childId"]
            val blank = blankRelations[account.id]
            val known = account.children.any { it.get("childId")?.asString == childId } || blank?.childId == childId
            if (childId == null || !known) {
                server.error(BackendStubServer.ERROR_NOT_FOUND, "No such child")
            } else {
                val code = newCode()
                if (blank?.childId == childId) blank.code = code
                server.ok(JsonPrimitive(code))
            }
        } ?: server.notSignedIn()
        "/partners/getPopUpUrl" -> {
            val page = call.params["simOperator"]?.let { partnerPages[it] }
            val phone = call.params["phone"].orEmpty()
            server.ok(JsonPrimitive(if (page == null) "" else "$page?phone=$phone"))
        }
        else -> null
    }

    private fun newCode(): String = (100000 + random.nextInt(900000)).toString()

    private companion object {
        const val CODE_LIFETIME_SECONDS = 5L * 24 * 60 * 60
    }
}
