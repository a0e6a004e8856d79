// Stand-in for the family-location backend's web payment paths (payment.*), see BackendStubServer.
package org.nordatra.backendstub

import java.time.YearMonth
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse

/**
 * The web payment: the prices of the tariffs (a price group's month and year, "group_4_month") in the currency
 * asked for, the account's saved payment methods (none unless a test saves one: no payment goes through here), and
 * the orders that open the payment page. An order is made only for a known product at its price in the user's price
 * group; an upgrade is priced at the product's price and offered the account's saved cards (refused without one); a
 * saved card pays (a contract) until the month it expires, and after it the bank declines it (the expired card's
 * action); a method the account has not saved is refused. Changing a contract is billing's (BillingEndpoints).
 */
class PaymentEndpoints(private val server: BackendStubServer) : BackendStubServer.Endpoints {

    /** The orders made, by their request id: the account, the product and the contract the payment would open. */
    class Order(val accountId: String, val sku: String, val price: Double, val currency: String, val contractId: Int)

    val orders = ConcurrentHashMap<String, Order>()

    /** A saved bank card: its id (its payment parameter "savedMethodId"), the last digits shown and its expiry. */
    class SavedCard(val id: String, val lastDigits: String, val expires: YearMonth)

    /** The saved cards by account id. */
    val savedCards = ConcurrentHashMap<String, List<SavedCard>>()

    /** A merchant account of the payment kit (the SBP payment's): the app's key at the kit and the shop's id. */
    class Merchant(val mobileSdkKey: String, val shopId: Long)

    /** The merchant accounts by account type, "default" for products that name none; the configuration gives them. */
    val merchants = ConcurrentHashMap(mapOf("default" to Merchant("test_stand_in_key", 100500L)))
    private val nextContract = AtomicInteger(1000)

    override fun answer(call: BackendStubServer.Call): MockResponse? {
        if (!call.path.startsWith("/payment/")) return null
        if (call.path == "/payment/getProductsPrices") return prices(call)
        val account = call.account ?: return server.notSignedIn()
        return when (call.path) {
            "/payment/getSavedPaymentMethods", "/payment/getSavedPaymentMethodsForProduct" -> server.ok(JsonArray().apply {
                savedCards[account.id].orEmpty().forEach { card ->
                    add(cardJson(card).apply {
                        add("meta", JsonObject().apply {
                            addProperty("Type", "bank_card")
                            addProperty("Description", card.lastDigits)
                        })
                    })
                }
            })
            "/payment/createLicenseOrder" -> order(account, call)
            "/payment/methodsForUpgrade" -> upgradePrice(account, call)
            "/payment/upgradeSubscription", "/payment/payViaSavedPaymentMethod" -> payWithCard(account, call)
            else -> null
        }
    }

    /** An upgrade to a known product is priced at its price and paid by the account's saved cards; with none, refused. */
    private fun upgradePrice(account: BackendStubServer.Account, call: BackendStubServer.Call): MockResponse {
        val currency = call.params["currencyCode"].takeUnless { it.isNullOrEmpty() || it !in PRICES } ?: DEFAULT_CURRENCY
        val price = price(call.params["productSku"].orEmpty(), currency)
        val cards = savedCards[account.id].orEmpty()
        return server.ok(JsonObject().apply {
            addProperty("status", if (price == null || cards.isEmpty()) "ERROR" else "OK")
            addProperty("amount", price?.second ?: 0.0)
            addProperty("currencyCode", currency)
            add("items", JsonArray().apply { if (price != null) cards.forEach { add(cardJson(it)) } })
        })
    }

    private fun cardJson(card: SavedCard) = JsonObject().apply {
        addProperty("name", "*${card.lastDigits}")
        addProperty("iconUrl", "")
        add("params", JsonObject().apply { addProperty(SAVED_METHOD_ID, card.id) })
    }

    /** A payment with a saved card: a new contract, or the bank's decline of a card past its month. */
    private fun payWithCard(account: BackendStubServer.Account, call: BackendStubServer.Call): MockResponse {
        val card = savedCards[account.id].orEmpty().firstOrNull { it.id == call.params[SAVED_METHOD_ID] }
            ?: return server.error(BackendStubServer.ERROR_NOT_FOUND, "No such saved payment method")
        return server.ok(JsonObject().apply {
            if (card.expires.isBefore(YearMonth.now())) {
                addProperty("status", "ERROR")
                addProperty("action", "EXPIRED_CARD")
                addProperty("reason", "The card *${card.lastDigits} has expired")
            } else {
                addProperty("status", "SUCCESS")
                addProperty("contractId", nextContract.incrementAndGet())
            }
        })
    }

    /** A tariff's product id as its prices give it, or null for a sku that names none. */
    fun productId(sku: String): Int? = if (SKU.matches(sku)) sku.hashCode() and 0xffffff else null

    /** The price of a tariff of the group, or null for a sku that names none. */
    private fun price(sku: String, currency: String): Pair<Int, Double>? {
        val match = SKU.matchEntire(sku) ?: return null
        val (monthPrice, yearPrice) = PRICES[currency] ?: PRICES.getValue(DEFAULT_CURRENCY)
        return match.groupValues[1].toInt() to if (match.groupValues[2] == "month") monthPrice else yearPrice
    }

    /** The asked skus' prices in the price group sent, under the product group asked for; skus of other groups are left out. */
    private fun prices(call: BackendStubServer.Call): MockResponse {
        val group = call.params["priceGroup"]?.toIntOrNull() ?: return server.error(BackendStubServer.ERROR_NOT_FOUND, "No price group")
        val currency = call.params["currencyCode"].takeUnless { it.isNullOrEmpty() || it !in PRICES } ?: DEFAULT_CURRENCY
        val result = JsonObject()
        call.params["productCode"].orEmpty().split(",").filter { it.isNotBlank() }.forEach { sku ->
            val (skuGroup, price) = price(sku, currency) ?: return@forEach
            if (skuGroup != group) return@forEach
            result.add(sku, JsonObject().apply {
                add(call.params["productGroup"].orEmpty(), JsonObject().apply {
                    addProperty("productId", productId(sku))
                    addProperty("period", if (sku.endsWith("_month")) 1 else 12)
                    addProperty("price", price)
                    addProperty("priceGroup", group)
                    addProperty("originalPrice", price)
                    addProperty("billingTypeId", 1)
                    addProperty("currency", currency)
                })
            })
        }
        return server.ok(result)
    }

    /** An order of a known product at its price, kept with the contract it would open; the payment page is the order's. */
    private fun order(account: BackendStubServer.Account, call: BackendStubServer.Call): MockResponse {
        val sku = call.params["productPriceExternalId"].orEmpty()
        val currency = call.params["currency"].orEmpty()
        val known = price(sku, currency.takeIf { it in PRICES } ?: DEFAULT_CURRENCY)
        val requestId = call.params["uuid"].orEmpty()
        return when {
            known == null -> server.error(BackendStubServer.ERROR_NOT_FOUND, "Unknown product")
            known.first.toString() != call.params["priceGroup"] || known.second != call.params["price"]?.toDoubleOrNull() ->
                server.error(BackendStubServer.ERROR_NOT_FOUND, "The price does not match the product's")
            requestId.isEmpty() || orders.containsKey(requestId) -> server.error(BackendStubServer.ERROR_NOT_FOUND, "A new order needs a new request id")
            else -> {
                val order = Order(account.id, sku, known.second, currency, nextContract.incrementAndGet())
                orders[requestId] = order
                server.ok(JsonObject().apply {
                    addProperty("url", "https://${server.host}/payment/page?order=$requestId")
                    addProperty("contractId", order.contractId)
                })
            }
        }
    }

    private companion object {
        val SKU = Regex("group_(\\d+)_(month|year|base_year)")
        const val DEFAULT_CURRENCY = "USD"
        const val SAVED_METHOD_ID = "savedMethodId"
        /** A month's and a year's price by currency. */
        val PRICES = mapOf("USD" to (4.99 to 29.99), "RUB" to (299.0 to 1990.0), "EUR" to (4.99 to 29.99))
    }
}
