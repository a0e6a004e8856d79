// Stand-in for the family-location backend: the parent's messages screen (/messages/getList, /messages/setRead).
package org.nordatra.backendstub

import java.util.concurrent.ConcurrentHashMap
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import okhttp3.mockwebserver.MockResponse

/**
 * What the messages screen lists for an account: whether its license is active (billing's), the welcome offer while
 * none is (it runs [OFFER_DAYS] days from the registration, or until [endOffer]), and its messages, newest first: the
 * welcome at registration and one for each child on the account. A message marked read stays read; an id the
 * account does not have is refused.
 */
class MessagesEndpoints(private val server: BackendStubServer) : BackendStubServer.Endpoints {

    private val readByAccount = ConcurrentHashMap<String, MutableSet<String>>()
    private val offerEndedAt = ConcurrentHashMap<String, Long>()

    /** Ends the account's offer now (as its time running out would). */
    fun endOffer(account: BackendStubServer.Account) {
        offerEndedAt[account.id] = System.currentTimeMillis() / 1000
    }

    /** The ids of the account's messages marked read. */
    fun readIds(account: BackendStubServer.Account): Set<String> = readByAccount[account.id].orEmpty()

    override fun answer(call: BackendStubServer.Call): MockResponse? {
        if (call.path != "/messages/getList" && call.path != "/messages/setRead") return null
        val account = call.account ?: return server.notSignedIn()
        val messages = messagesOf(account)
        val read = readByAccount.getOrPut(account.id) { ConcurrentHashMap.newKeySet() }
        if (call.path == "/messages/setRead") {
            val id = call.params["id"]
            if (messages.none { it.get("id").asString == id }) return server.error(BackendStubServer.ERROR_NOT_FOUND, "No message $id")
            read += id!!
            return server.ok(JsonPrimitive(true))
        }
        val active = server.part(BillingEndpoints::class.java).hasActiveLicense(account)
        return server.ok(JsonObject().apply {
            add("subscription", JsonObject().apply { addProperty("active", active) })
            if (!active) add("promo", JsonObject().apply {
                addProperty("id", "welcome_offer")
                addProperty("title", "Welcome offer")
                addProperty("text", "The first month at half price")
                addProperty("endsAt", offerEndedAt[account.id] ?: (account.registeredAt + OFFER_DAYS * 86_400))
            })
            add("messages", JsonArray().apply {
                messages.reversed().forEach { message -> add(message.deepCopy().apply { addProperty("isRead", get("id").asString in read) }) }
            })
        })
    }

    /** The account's messages, oldest first. */
    private fun messagesOf(account: BackendStubServer.Account): List<JsonObject> =
        listOf(message("welcome", "Welcome", "Your family's place is ready", account.registeredAt)) +
            account.children.mapNotNull { child ->
                val childId = child.get("childId")?.asString ?: return@mapNotNull null
                val name = child.get("name")?.asString ?: "Your child"
                message("child_$childId", "$name is connected", "You can see where $name is now", account.registeredAt)
            }

    private fun message(id: String, title: String, text: String, ts: Long) = JsonObject().apply {
        addProperty("id", id)
        addProperty("title", title)
        addProperty("text", text)
        addProperty("ts", ts)
    }

    private companion object {
        const val OFFER_DAYS = 3L
    }
}
