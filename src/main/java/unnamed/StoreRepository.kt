package unnamed

import io.reactivex.Single
import org.nordatra.billing.domain.billingInformation.BillingInformationBillingType

/** A place the app sells in (a phone's store or the site): its payment methods and products. */
interface StoreRepository {
    fun getStore(): BuildConfigProvider.StoreType

    /** Where the product is bought outside the app; a store that sells only in its own flow throws. */
    suspend fun getPurchaseLink(product: PaymentProduct): String

    fun getAvailableMethods(): List<PaymentOption>

    fun getAllMethods(): List<PaymentOption>

    /** Whether subscriptions of this billing type are managed here. */
    fun isBillingTypeSupported(type: BillingInformationBillingType): Boolean

    /** The products for the app's ids as sold by the given payment method. */
    fun getProducts(skuList: List<String>, productPeriod: PaymentOption): Single<List<PaymentProduct>>

    /** The products for the app's ids as this store sells them. */
    fun getProducts(skuList: List<String>, forceNative: Boolean, fromStart: Boolean): Single<List<PaymentProduct>>

    /** Called once a product is bought. */
    suspend fun onProductPurchased(productId: String)
}
