package org.nordatra.billing

import android.app.Activity
import android.os.Looper
import com.android.billingclient.api.Purchase
import org.nordatra.base.errors.ServerException
import org.nordatra.billing.domain.StoreInteractor
import org.nordatra.billing.domain.dto.PurchaseState
import org.nordatra.billing.domain.external.PurchaseStateRepository
import org.robolectric.Shadows.shadowOf
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PlayStoreAnswers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.api.user.RegisterParentByNothing
import org.nordatra.app.restartApp
import org.nordatra.auth.User
import org.nordatra.auth.UserManager
import org.nordatra.base.mvp.main_activity.ActivityResultCallback
import org.nordatra.base.mvp.main_activity.OnActivityResultCallback
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.billing.domain.InAppBuyError
import org.nordatra.billing.domain.billingInformation.BillingInformationState
import org.nordatra.billing.domain.external.NativeStoreRepository
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlinx.serialization.json.JsonPrimitive
import unnamed.EventFlowProvider
import unnamed.LegacyUserProvider
import unnamed.PriceGroup
import unnamed.ProductType
import unnamed.ProductsRepository
import kotlinx.coroutines.runBlocking
import unnamed.SubscriptionManager

@RunWith(RobolectricTestRunner::class)
class BillingChainTest {

    @get:Rule
    val backend = AppWithBackend(startApp = false)
    private val server = backend.server

    @After
    fun tearDown() {
        BillingClient.store = object : PlayStoreAnswers {}
        System.clearProperty("app.api.host")
    }

    private fun startApp(): org.koin.core.Koin {
        restartApp()
        return GlobalContext.get()
    }

    /** Registers on the backend as the app registers a new parent. */
    private fun signIn(koin: org.koin.core.Koin) {
        val registered = RegisterParentByNothing(null, App.getUid()).execute()
        koin.get<UserManager>().updateUserData(registered.result as User, "register")
    }

    @Test
    fun anUnpaidAccountReadsItsClosedLicenseFromBillingAndCannotCancelIt() {
        val koin = startApp()
        signIn(koin)
        val billing = koin.get<BillingInteractor>()
        assertTrue(billing is SubscriptionManager)

        assertTrue(billing.updateSync())

        val license = billing.getBillingInformation()
        assertEquals(BillingInformationState.CLOSED, license.state)
        assertFalse(license.isAppBought())
        assertFalse(billing.isPaidAccess)
        assertFalse(billing.isPaid)
        // A closed license bought nowhere is no subscription the app may cancel.
        billing.cancelSubscription(license).test().assertError { it.message == "Subscription can't be cancelled" }
    }

    @Test
    fun withoutASignedInUserBillingKeepsTheLastKnownLicense() {
        val billing = startApp().get<BillingInteractor>()

        assertFalse(billing.updateSync())
        assertEquals(BillingInformationState.UNKNOWN, billing.getBillingInformation().state)
    }

    @Test
    fun aStorePurchaseThatBillingCannotVerifyIsIgnoredAndLeavesTheLicenseUnpaid() {
        val purchaseJson = """{"orderId":"GPA.1","productId":"month","purchaseToken":"token-1","purchaseState":1}"""
        BillingClient.store = object : PlayStoreAnswers {
            override fun products(type: String, ids: List<String>) =
                if (type == BillingClient.SkuType.SUBS && "month" in ids) listOf("""{"productId":"month","type":"subs","price":"${'$'}4.99","price_currency_code":"USD","price_amount_micros":4990000}""")
                else emptyList()

            override fun purchases(type: String) =
                if (type == BillingClient.SkuType.SUBS) listOf(Purchase(purchaseJson, "forged-signature")) else emptyList()
        }
        val koin = startApp()
        signIn(koin)

        val restore = koin.get<StoreInteractor>().restoreAll().test()
        val until = System.currentTimeMillis() + 10_000
        while (restore.completions() + restore.errorCount() == 0L && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        restore.assertError { it is ServerException }
        val purchase = koin.get<NativeStoreRepository>().getPurchases().blockingGet().single()
        assertEquals(PurchaseState.Ignored, koin.get<PurchaseStateRepository>().getPurchaseState(purchase).blockingGet())
        val billing = koin.get<BillingInteractor>()
        assertTrue(billing.updateSync())
        assertFalse(billing.isPaidAccess)
    }

    @Test
    fun thePriceGroupIsTheDevicesPreliminaryOneUntilTheUsersOwnComes() {
        val koin = startApp()
        val priceGroups = koin.get<EventFlowProvider>()
        // The first device to ask this server gets the first group.
        awaitGroup(priceGroups, PriceGroup.GROUP_1)

        kotlinx.coroutines.runBlocking {
            koin.get<LegacyUserProvider>().flow.emit(
                kotlinx.serialization.json.buildJsonObject { put("id", JsonPrimitive("1")); put("priceGroup", JsonPrimitive("group_7")) }
            )
        }
        awaitGroup(priceGroups, PriceGroup.GROUP_7)
    }

    @Test
    fun aRestartedAppTakesTheDevicesStoredPreliminaryGroup() {
        awaitGroup(startApp().get(), PriceGroup.GROUP_1)
        // Stored on the first start: the second one takes it without asking the server.
        awaitGroup(startApp().get(), PriceGroup.GROUP_1)
    }

    private fun awaitGroup(priceGroups: EventFlowProvider, group: PriceGroup) {
        val until = System.currentTimeMillis() + 10_000
        while (priceGroups.events.value != group && System.currentTimeMillis() < until) Thread.sleep(20)
        assertEquals(group, priceGroups.events.value)
    }

    @Test
    fun aProductIsTheStoresOfItsSkuInTheParentsPriceGroup() {
        BillingClient.store = object : PlayStoreAnswers {
            override fun products(type: String, ids: List<String>) =
                if (type == BillingClient.SkuType.SUBS) {
                    ids.map { """{"productId":"$it","type":"subs","title":"Month","price":"${'$'}4.99","price_currency_code":"USD","price_amount_micros":4990000}""" }
                } else {
                    emptyList()
                }
        }
        val koin = startApp()
        val group = koin.get<EventFlowProvider>().events.value.group
        // The repository takes the group from the same flow on its own thread: wait until it prices in that group.
        val until = System.currentTimeMillis() + 10_000
        var month = runBlocking { koin.get<ProductsRepository>().getProduct(ProductType.ProductId.SUBSCRIPTION_MONTH) }!!
        while (month.sku != "group_${group}_month" && System.currentTimeMillis() < until) {
            Thread.sleep(20)
            month = runBlocking { koin.get<ProductsRepository>().getProduct(ProductType.ProductId.SUBSCRIPTION_MONTH) }!!
        }
        assertEquals("group_${group}_month", month.sku)
        assertEquals("${'$'}4.99", month.price)
        assertEquals(4.99, month.priceAmount, 0.001)
    }

    class StoreScreen : Activity(), ActivityResultCallback {
        override fun setCallback(callback: OnActivityResultCallback) {}
    }

    @Test
    fun aPurchaseTheStoreRefusesEndsInAPurchaseError() {
        BillingClient.store = object : PlayStoreAnswers {
            override fun products(type: String, ids: List<String>) =
                if (type == BillingClient.SkuType.SUBS && "month" in ids) {
                    listOf("""{"productId":"month","type":"subs","title":"Month","price":"${'$'}4.99","price_currency_code":"USD","price_amount_micros":4990000}""")
                } else {
                    emptyList()
                }
        }
        val store = startApp().get<NativeStoreRepository>()
        val details = store.getSkuDetails(listOf("month")).blockingGet().single()
        assertEquals(4.99, details.priceAmount, 0.001)
        assertTrue(details.isSubscription)

        val screen = Robolectric.buildActivity(StoreScreen::class.java).setup().get()
        store.startPurchaseFlow(screen, null, "month", null).test()
            .assertError { it is InAppBuyError.PurchaseFailed }
        assertTrue(store.getPurchases().blockingGet().isEmpty())
    }
}
