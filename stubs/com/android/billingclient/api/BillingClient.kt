package com.android.billingclient.api

// Stand-in for Google Play Billing (com.android.billingclient), which no registry here serves: just
// the members the app calls. The store answers unpaid: it connects, sells no product, holds no
// purchase and no history, and refuses every purchase flow (ITEM_UNAVAILABLE). Only a test may set
// `store` to answer otherwise.

import android.app.Activity
import android.content.Context
import org.json.JSONObject

class BillingResult(val responseCode: Int, val debugMessage: String = "") {
}

/** What the store answers; the default is the unpaid store. */
interface PlayStoreAnswers {
    fun connect(): BillingResult = BillingResult(BillingClient.BillingResponseCode.OK)
    fun products(type: String, ids: List<String>): List<String> = emptyList()
    fun purchases(type: String): List<Purchase> = emptyList()
    fun launch(productJson: String): Pair<BillingResult, List<Purchase>?> =
        BillingResult(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, "The store sells nothing here") to null
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?)
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

fun interface AcknowledgePurchaseResponseListener { fun onAcknowledgePurchaseResponse(billingResult: BillingResult) }
fun interface ConsumeResponseListener { fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String) }
fun interface SkuDetailsResponseListener { fun onSkuDetailsResponse(billingResult: BillingResult, details: MutableList<SkuDetails>?) }
fun interface ProductDetailsResponseListener { fun onProductDetailsResponse(billingResult: BillingResult, details: MutableList<ProductDetails>) }
fun interface PurchaseHistoryResponseListener { fun onPurchaseHistoryResponse(billingResult: BillingResult, records: MutableList<PurchaseHistoryRecord>?) }
fun interface PurchasesResponseListener { fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>) }

class BillingClient private constructor(private val listener: PurchasesUpdatedListener) {

    object SkuType { const val INAPP = "inapp"; const val SUBS = "subs" }
    object ProductType { const val INAPP = "inapp"; const val SUBS = "subs" }

    object BillingResponseCode {
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val SERVICE_UNAVAILABLE = 2
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_UNAVAILABLE = 4
        const val DEVELOPER_ERROR = 5
        const val ERROR = 6
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8
    }

    class Builder internal constructor() {
        private var listener = PurchasesUpdatedListener { _, _ -> }
        fun enablePendingPurchases(): Builder = this
        fun enablePendingPurchases(params: PendingPurchasesParams): Builder = this
        fun setListener(listener: PurchasesUpdatedListener): Builder = apply { this.listener = listener }
        fun build(): BillingClient = BillingClient(listener)
    }

    fun startConnection(listener: BillingClientStateListener) = listener.onBillingSetupFinished(store.connect())
    fun endConnection() {}
    fun isReady(): Boolean = true

    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        val (result, purchases) = store.launch(params.productJson)
        listener.onPurchasesUpdated(result, purchases?.toMutableList())
        return result
    }

    class PurchasesResult(val billingResult: BillingResult, val purchasesList: List<Purchase>?)

    fun queryPurchases(type: String): PurchasesResult = PurchasesResult(BillingResult(BillingResponseCode.OK), store.purchases(type))

    fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) =
        listener.onQueryPurchasesResponse(BillingResult(BillingResponseCode.OK), store.purchases(params.type).toMutableList())

    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) =
        listener.onAcknowledgePurchaseResponse(BillingResult(BillingResponseCode.ITEM_NOT_OWNED))

    fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) =
        listener.onConsumeResponse(BillingResult(BillingResponseCode.ITEM_NOT_OWNED), params.purchaseToken)

    fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) =
        listener.onSkuDetailsResponse(
            BillingResult(BillingResponseCode.OK),
            store.products(params.type, params.skus).map { SkuDetails(it) }.toMutableList(),
        )

    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        val found = params.products.groupBy { it.type }
            .flatMap { (type, products) -> store.products(type, products.map { it.id }) }
        listener.onProductDetailsResponse(BillingResult(BillingResponseCode.OK), found.map { ProductDetails(it) }.toMutableList())
    }

    fun queryPurchaseHistoryAsync(type: String, listener: PurchaseHistoryResponseListener) =
        listener.onPurchaseHistoryResponse(BillingResult(BillingResponseCode.OK), mutableListOf())

    companion object {
        /** What the store answers; only a test sets another. */
        @JvmStatic
        var store: PlayStoreAnswers = object : PlayStoreAnswers {}

        @JvmStatic
        fun newBuilder(context: Context): Builder = Builder()
    }
}

class PendingPurchasesParams private constructor() {
    class Builder {
        fun enableOneTimeProducts(): Builder = this
        fun build(): PendingPurchasesParams = PendingPurchasesParams()
    }

    companion object {
        @JvmStatic fun newBuilder(): Builder = Builder()
    }
}

class AcknowledgePurchaseParams private constructor(val purchaseToken: String) {
    class Builder {
        private var token = ""
        fun setPurchaseToken(token: String): Builder = apply { this.token = token }
        fun build() = AcknowledgePurchaseParams(token)
    }
    companion object { @JvmStatic fun newBuilder() = Builder() }
}

class ConsumeParams private constructor(val purchaseToken: String) {
    class Builder {
        private var token = ""
        fun setPurchaseToken(token: String): Builder = apply { this.token = token }
        fun build() = ConsumeParams(token)
    }
    companion object { @JvmStatic fun newBuilder() = Builder() }
}

class QueryPurchasesParams private constructor(val type: String) {
    class Builder {
        private var type = BillingClient.ProductType.SUBS
        fun setProductType(type: String): Builder = apply { this.type = type }
        fun build() = QueryPurchasesParams(type)
    }
    companion object { @JvmStatic fun newBuilder() = Builder() }
}

class SkuDetailsParams private constructor(val type: String, val skus: List<String>) {
    class Builder {
        private var type = BillingClient.SkuType.INAPP
        private var skus: List<String> = emptyList()
        fun setType(type: String): Builder = apply { this.type = type }
        fun setSkusList(skus: List<String>): Builder = apply { this.skus = skus }
        fun build() = SkuDetailsParams(type, skus)
    }
    companion object { @JvmStatic fun newBuilder() = Builder() }
}

class QueryProductDetailsParams private constructor(val products: List<Product>) {
    class Product private constructor(val id: String, val type: String) {
        class Builder {
            private var id = ""
            private var type = BillingClient.ProductType.INAPP
            fun setProductId(id: String): Builder = apply { this.id = id }
            fun setProductType(type: String): Builder = apply { this.type = type }
            fun build() = Product(id, type)
        }
        companion object { @JvmStatic fun newBuilder() = Builder() }
    }

    class Builder {
        private var products: List<Product> = emptyList()
        fun setProductList(products: List<Product>): Builder = apply { this.products = products }
        fun build() = QueryProductDetailsParams(products)
    }

    companion object { @JvmStatic fun newBuilder() = Builder() }
}

class BillingFlowParams private constructor(val productJson: String) {
    object ProrationMode { const val IMMEDIATE_AND_CHARGE_FULL_PRICE = 5 }

    class SubscriptionUpdateParams private constructor() {
        class Builder {
            fun setOldSkuPurchaseToken(token: String): Builder = this
            fun setReplaceSkusProrationMode(mode: Int): Builder = this
            fun setOldPurchaseToken(token: String): Builder = this
            fun setSubscriptionReplacementMode(mode: Int): Builder = this
            fun build() = SubscriptionUpdateParams()
        }
        companion object { @JvmStatic fun newBuilder() = Builder() }
    }

    class Builder {
        private var json = ""
        fun setSubscriptionUpdateParams(params: SubscriptionUpdateParams): Builder = this
        fun setSkuDetails(details: SkuDetails): Builder = apply { json = details.originalJson }
        fun setProductDetailsParamsList(list: List<ProductDetailsParams>): Builder =
            apply { json = list.firstOrNull()?.productDetails?.originalJson ?: "" }
        fun build() = BillingFlowParams(json)
    }

    /** One product of a purchase flow, with its subscription offer's token. */
    class ProductDetailsParams private constructor(val productDetails: ProductDetails?, val offerToken: String?) {
        class Builder {
            private var details: ProductDetails? = null
            private var token: String? = null
            fun setProductDetails(details: ProductDetails): Builder = apply { this.details = details }
            fun setOfferToken(token: String): Builder = apply { this.token = token }
            fun build() = ProductDetailsParams(details, token)
        }
        companion object { @JvmStatic fun newBuilder() = Builder() }
    }

    companion object { @JvmStatic fun newBuilder() = Builder() }
}

/** A product as the store describes it (JSON: productId, type, title, price, price_currency_code, price_amount_micros). */
class SkuDetails(val originalJson: String) {
    private val json = JSONObject(originalJson)
    val sku: String get() = json.optString("productId")
    val type: String get() = json.optString("type")
    val title: String get() = json.optString("title")
    val price: String get() = json.optString("price")
    val introductoryPrice: String get() = json.optString("introductoryPrice")
    val priceCurrencyCode: String get() = json.optString("price_currency_code")
    val priceAmountMicros: Long get() = json.optLong("price_amount_micros")
}

class ProductDetails(val originalJson: String) {
    private val json = JSONObject(originalJson)
    val productId: String get() = json.optString("productId")
    val productType: String get() = json.optString("type")
    val title: String get() = json.optString("title")
    private val phase = PricingPhase(json)

    val oneTimePurchaseOfferDetails: OneTimePurchaseOfferDetails?
        get() = if (productType == BillingClient.ProductType.INAPP) OneTimePurchaseOfferDetails(phase) else null

    val subscriptionOfferDetails: List<SubscriptionOfferDetails>?
        get() = if (productType == BillingClient.ProductType.SUBS) listOf(SubscriptionOfferDetails(phase)) else null

    class PricingPhase internal constructor(json: JSONObject) {
        val formattedPrice: String = json.optString("price")
        val priceAmountMicros: Long = json.optLong("price_amount_micros")
        val priceCurrencyCode: String = json.optString("price_currency_code")
    }

    class PricingPhases internal constructor(val pricingPhaseList: List<PricingPhase>)

    class OneTimePurchaseOfferDetails internal constructor(phase: PricingPhase) {
        val formattedPrice: String = phase.formattedPrice
        val priceAmountMicros: Long = phase.priceAmountMicros
        val priceCurrencyCode: String = phase.priceCurrencyCode
    }

    class SubscriptionOfferDetails internal constructor(phase: PricingPhase) {
        val offerToken: String = ""
        val offerId: String? = null
        val pricingPhases: PricingPhases = PricingPhases(listOf(phase))
    }
}

class Purchase(val originalJson: String, val signature: String) {
    object PurchaseState { const val UNSPECIFIED_STATE = 0; const val PURCHASED = 1; const val PENDING = 2 }

    private val json = JSONObject(originalJson)
    val purchaseToken: String get() = json.optString("purchaseToken")
    val orderId: String get() = json.optString("orderId")
    val skus: ArrayList<String> get() = productIds()
    val products: List<String> get() = productIds()
    val purchaseState: Int get() = if (json.optInt("purchaseState") == 4) PurchaseState.PENDING else PurchaseState.PURCHASED
    val isAcknowledged: Boolean get() = json.optBoolean("acknowledged")

    private fun productIds(): ArrayList<String> {
        val ids = json.optJSONArray("productIds")
        return if (ids == null) arrayListOf(json.optString("productId")) else ArrayList((0 until ids.length()).map { ids.getString(it) })
    }
}

class PurchaseHistoryRecord(val originalJson: String, val signature: String) {
    val skus: ArrayList<String> get() = Purchase(originalJson, signature).skus
    val products: List<String> get() = skus
}
