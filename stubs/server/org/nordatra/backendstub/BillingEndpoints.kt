// Stand-in for the family-location backend's billing paths (see BackendStubServer).
package org.nordatra.backendstub

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import okhttp3.mockwebserver.MockResponse

/**
 * Billing of each account: its license contract, live minutes and one-time features. An account
 * starts with no paid contract (the license closed, nothing left); nothing served here pays one, so
 * closing, pausing, extending or replacing a subscription is refused while none is active.
 */
class BillingEndpoints(private val server: BackendStubServer) : BackendStubServer.Endpoints {

    /** One contract as billing.getStatus sends it (keys as the app reads them). */
    private class Contract(val id: Int, var state: Int, var productId: Int?, var paidTill: Date, val billingType: Int) {
        fun toJson(since: Date) = JsonObject().apply {
            addProperty("id", id)
            addProperty("state", state)
            addProperty("paidTill", format(paidTill))
            addProperty("activeFrom", format(since))
            addProperty("period", 30)
            addProperty("billingType", billingType)
            addProperty("productType", PRODUCT_TYPE_SUBSCRIPTION)
            addProperty("basis", 1)
            addProperty("autoRenewing", if (state == STATE_ACTIVE) 1 else 0)
            addProperty("tarifficationCount", 0)
            productId?.let { addProperty("productID", it) }
            addProperty("hadTrial", false)
            add("childIds", JsonArray())
        }
    }

    private class Billing(val since: Date, val license: Contract, val minutes: Contract)

    private val billingByAccount = ConcurrentHashMap<String, Billing>()
    private val priceGroupByUid = ConcurrentHashMap<String, String>()
    private val dispatchFormByAccount = ConcurrentHashMap<String, List<String>>()

    /** The price-change notices each account's parent saw (billing.priceNotice's parameters), by account id. */
    val priceNotices = ConcurrentHashMap<String, MutableList<Map<String, String>>>()

    /**
     * A device's preliminary price group, given before it has a user: the groups are handed out in
     * turn over 1..19 to the devices as they first ask, and a device keeps its own.
     */
    private fun priceGroup(uid: String?): MockResponse {
        if (uid.isNullOrBlank()) return server.error(BackendStubServer.ERROR_NOT_FOUND, "No device uid")
        val group = priceGroupByUid.getOrPut(uid) { "group_${priceGroupByUid.size % 19 + 1}" }
        return server.ok(JsonObject().apply { addProperty("group", group) })
    }

    /** Whether the account's license is paid (nothing served here pays one). */
    fun hasActiveLicense(account: BackendStubServer.Account): Boolean = billingOf(account).license.state == STATE_ACTIVE

    private fun billingOf(account: BackendStubServer.Account) = billingByAccount.getOrPut(account.id) {
        val now = Date()
        val id = account.id.toIntOrNull() ?: 0
        Billing(
            since = now,
            license = Contract(id * 10 + 1, STATE_CLOSED, null, now, BILLING_TYPE_NONE),
            minutes = Contract(id * 10 + 2, STATE_CLOSED, null, now, BILLING_TYPE_NONE),
        )
    }

    override fun answer(call: BackendStubServer.Call): MockResponse? {
        if (call.path == "/emergencyDispatch/sendForm") return emergencyDispatchForm(call)
        if (!call.path.startsWith("/billing/") && call.path != "/user/sendReceipt") return null
        if (call.path == "/billing/getPriceGroup") return priceGroup(call.params["uid"])
        val account = call.account ?: return server.notSignedIn()
        if (call.path == "/user/sendReceipt") return sendReceipt(call)
        val billing = billingOf(account)
        val license = billing.license
        return when (call.path) {
            "/billing/getStatus" -> server.ok(JsonObject().apply {
                add("license", license.toJson(billing.since))
                add("minutes", billing.minutes.toJson(billing.since).apply { addProperty("productType", PRODUCT_TYPE_MINUTES) })
                add("features", JsonArray())
            })
            "/billing/subscriptionClose" -> activeSubscription(license, call.params["productId"]) {
                license.state = STATE_CLOSE_DELAYED
            }
            "/billing/subscriptionSuspend" -> activeSubscription(license, call.params["productId"]) {
                license.state = STATE_PAUSED
            }
            "/billing/priceNotice" -> priceNotice(account, billing, call)
            "/billing/subscriptionReplace" -> replace(account, license, call)
            "/billing/subscriptionExtend" -> {
                val days = call.params["days"]?.toIntOrNull()
                if (call.params["contractId"] != license.id.toString() || license.state != STATE_ACTIVE || days == null || days <= 0) {
                    server.error(BackendStubServer.ERROR_NOT_FOUND, "No active contract to extend")
                } else {
                    license.paidTill = Calendar.getInstance().apply { time = license.paidTill; add(Calendar.DAY_OF_YEAR, days) }.time
                    server.ok(JsonPrimitive(true))
                }
            }
            else -> null
        }
    }

    /**
     * A store receipt opens a contract only when its signature checks out against the store's key.
     * This server holds no store key, so it verifies no receipt: each is refused, and the license
     * stays as it is.
     */
    private fun sendReceipt(call: BackendStubServer.Call): MockResponse {
        val receipt = runCatching { com.google.gson.JsonParser.parseString(call.params["receipt"].orEmpty()).asJsonObject }.getOrNull()
        return if (receipt?.get("data") == null || receipt.get("signature") == null) {
            server.error(ERROR_BAD_RECEIPT, "No receipt")
        } else {
            server.error(ERROR_BAD_RECEIPT, "The receipt's signature can't be verified")
        }
    }

    /**
     * The emergency dispatch's form, which the emergency tariff's purchase leads to: kept for an account whose license
     * is active, when every field is filled and the child's age is a number; refused otherwise.
     */
    private fun emergencyDispatchForm(call: BackendStubServer.Call): MockResponse {
        val account = call.account ?: return server.notSignedIn()
        val fields = listOf("userName", "userPhone", "childName", "childAge", "childPhone").map { call.params[it].orEmpty() }
        return when {
            billingOf(account).license.state != STATE_ACTIVE ->
                server.error(BackendStubServer.ERROR_NOT_FOUND, "No active tariff with emergency dispatch")
            fields.any { it.isBlank() } || fields[3].toIntOrNull() == null ->
                server.error(BackendStubServer.ERROR_NOT_FOUND, "The form is not filled")
            else -> {
                dispatchFormByAccount[account.id] = fields
                server.ok(JsonPrimitive(true))
            }
        }
    }

    /**
     * Records that the parent saw a price change of one of the account's contracts (the license or the minutes);
     * a contract of another account, or a notice without its prices, is refused.
     */
    private fun priceNotice(account: BackendStubServer.Account, billing: Billing, call: BackendStubServer.Call): MockResponse {
        val contractId = call.params["contractId"]?.toIntOrNull()
        if (contractId != billing.license.id && contractId != billing.minutes.id) {
            return server.error(BackendStubServer.ERROR_NOT_FOUND, "No such contract")
        }
        val keys = listOf("source", "type", "oldPrice", "newPrice", "dateUtc", "currencyCode")
        if (keys.any { call.params[it].isNullOrEmpty() }) return server.error(ERROR_NO_NOTICE, "The notice is incomplete")
        priceNotices.getOrPut(account.id) { java.util.concurrent.CopyOnWriteArrayList() } +=
            (keys + "contractId").associateWith { call.params.getValue(it) }
        return server.ok(JsonPrimitive(true))
    }

    /**
     * Replaces the product of the active license (billing.subscriptionReplace, the web payment's upgrade other than
     * the prorated one) with a tariff the payment prices. This stand-in charges nothing, so it changes no tier: it
     * answers SUCCESS (the contract and its product kept) only for the contract's own product and an account with a
     * saved card to bill; another product (a tier change unpaid), no saved card, or a contract that is not the account's
     * active license (an unpaid account's never is) is refused.
     */
    private fun replace(account: BackendStubServer.Account, license: Contract, call: BackendStubServer.Call): MockResponse {
        val payment = server.part(PaymentEndpoints::class.java)
        val productId = payment.productId(call.params["productPriceExternalId"].orEmpty())
        return when {
            call.params["replaceableContractId"] != license.id.toString() || license.state != STATE_ACTIVE ->
                server.error(BackendStubServer.ERROR_NOT_FOUND, "No active contract to replace")
            productId == null -> server.error(BackendStubServer.ERROR_NOT_FOUND, "Unknown product")
            payment.savedCards[account.id].isNullOrEmpty() -> server.error(BackendStubServer.ERROR_NOT_FOUND, "No saved card to bill")
            productId != license.productId -> server.error(BackendStubServer.ERROR_NOT_FOUND, "The tariff change is not paid")
            else -> server.ok(JsonObject().apply {
                addProperty("status", "SUCCESS")
                addProperty("contractId", license.id)
            })
        }
    }

    /** Changes the license when the product asked for is its active subscription; refuses otherwise. */
    private fun activeSubscription(license: Contract, productId: String?, change: () -> Unit): MockResponse =
        if (license.state != STATE_ACTIVE || license.productId == null || license.productId.toString() != productId) {
            server.error(BackendStubServer.ERROR_NOT_FOUND, "No active subscription for this product")
        } else {
            change()
            server.ok(JsonPrimitive(true))
        }

    private companion object {
        const val ERROR_BAD_RECEIPT = 5
        const val ERROR_NO_NOTICE = 6
        const val STATE_ACTIVE = 1
        const val STATE_CLOSED = 2
        const val STATE_CLOSE_DELAYED = 3
        const val STATE_PAUSED = 4
        const val BILLING_TYPE_NONE = 0
        const val PRODUCT_TYPE_SUBSCRIPTION = 1
        const val PRODUCT_TYPE_MINUTES = 3

        fun format(date: Date): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(date)
    }
}
