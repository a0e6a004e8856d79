package org.nordatra.sources.billing.sbp.ru

import java.time.Duration
import java.util.Currency
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.auth.UserManager
import org.nordatra.backendstub.PaymentEndpoints
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.billing.domain.InAppBuyError
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.evtatia.sdk.kassa.payments.Checkout
import ru.evtatia.sdk.kassa.payments.CheckoutActivity
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentMethodType
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters
import unnamed.BuildConfigProvider
import unnamed.BuildConfigProviderImpl
import unnamed.ConfigSource
import unnamed.PaymentOption
import unnamed.PaymentResult2
import unnamed.PurchaseParameters
import unnamed.PurchaseProduct
import unnamed.PurchaseResult
import unnamed.PurchaseRouter
import unnamed.SkuProductInfo
import unnamed.UpgradeFragmentFactory
import unnamed.WebPayInternalInteractorTest

/**
 * The SBP payment screen. In the Russian build a paywall's purchase (`PurchaseRouter.route`) offers SBP beside the
 * store when the user's payment methods name it; chosen, it opens the payment kit's checkout with the merchant account
 * that the configuration gives (the backend stand-in's), and the kit's screen, which takes no payment, ends the
 * purchase as cancelled: nothing is ordered or granted. Without a merchant account the payment fails before the kit
 * opens (shown as the router shows the screen: the graph's SBP starter, its result read under the starter's tag).
 */
@RunWith(RobolectricTestRunner::class)
class SbpFragmentTest {

    @get:Rule
    val backend = AppWithBackend()

    /** This build, as its Russian version, with the flags that follow from it (the delegate would answer them as this build). */
    private class RuBuild(base: BuildConfigProvider = BuildConfigProviderImpl()) : BuildConfigProvider by base {
        override fun isRuBuild() = true
        override fun isRu() = true
        override fun isSavedCardsEnabled() = true
        override fun isSbpEnabled() = true
    }

    @Test
    fun choosingSbpInAPaywallsPurchaseOpensTheKitsCheckoutAndGrantsNothing() {
        loadKoinModules(module { single<BuildConfigProvider> { RuBuild() } })
        TodoRepositoryTest.signIn(backend.server)
        // The configuration, as the app reloads it with the user's data.
        runBlocking { KoinJavaComponent.get<ConfigSource>(ConfigSource::class.java).reloadConfigAsync().join() }
        val users = KoinJavaComponent.get<UserManager>(UserManager::class.java)
        users.updateUserData(users.user!!.apply {
            setSetting(
                "paymentMethods",
                """[{"type":"store"},{"type":"sbp","name":"SBP","iconUrl":"","productGroup":"sbp","params":{"payment_method":"sbp"}}]"""
            )
        }, "paymentMethods")
        val group = WebPayInternalInteractorTest.priceGroup()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val shown = mutableListOf<Fragment>()
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                shown += f
            }
        }, true)
        var result: PurchaseResult? = null
        KoinJavaComponent.get<PurchaseRouter>(PurchaseRouter::class.java).route(
            PurchaseParameters.BaseParameters(sku = "group_${group}_month", ar = "paywall", type = "month", product = "premium"),
            activity,
        ) { result = it }

        // The method choice offers the store and SBP; SBP is tapped.
        fun recycler() = shown.lastOrNull { it.javaClass.simpleName == "PurchaseChooseMethodFragment" }?.view
            ?.findViewById<RecyclerView>(org.nordatra.sources.billing.purchase.R.id.recycler)
        waitFor("the methods", tick = Duration.ofMillis(50)) { result != null || recycler()?.findViewHolderForAdapterPosition(1) != null }
        assertNull(result)
        val sbp = recycler()!!.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("SBP", (sbp as android.widget.TextView).text.toString())
        sbp.performClick()

        var checkout: Intent? = null
        waitFor("the kit's checkout", tick = Duration.ofMillis(50)) {
            checkout = shadowOf(activity).peekNextStartedActivityForResult()?.intent
            result != null || checkout != null
        }
        assertEquals("$result", CheckoutActivity::class.java.name, checkout!!.component?.className)
        assertTrue(shown.map { it.javaClass.simpleName }.toString(), shown.any { it is SbpFragment })
        val payment = checkout!!.getSerializableExtra(Checkout.EXTRA_PAYMENT_PARAMETERS) as PaymentParameters
        assertEquals("test_stand_in_key", payment.clientApplicationKey)
        assertEquals("100500", payment.shopId)
        assertEquals(setOf(PaymentMethodType.SBP), payment.paymentMethodTypes)

        // The kit's screen closes unpaid.
        shadowOf(activity).receiveResult(checkout, Activity.RESULT_CANCELED, null)
        waitFor("the purchase's end", tick = Duration.ofMillis(50)) { result != null }
        assertTrue("$result", (result as PurchaseResult.Failure).error is InAppBuyError.CanceledByUser)
        assertTrue(backend.server.part(PaymentEndpoints::class.java).orders.isEmpty())
        assertFalse(KoinJavaComponent.get<BillingInteractor>(BillingInteractor::class.java).isPaid)
    }

    @Test
    fun withoutAPaymentAccountThePaymentFailsBeforeTheKitOpens() {
        backend.server.part(PaymentEndpoints::class.java).merchants.clear()
        TodoRepositoryTest.signIn(backend.server)
        runBlocking { KoinJavaComponent.get<ConfigSource>(ConfigSource::class.java).reloadConfigAsync().join() }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val starter = KoinJavaComponent.get<UpgradeFragmentFactory>(UpgradeFragmentFactory::class.java)
        val sbp = PaymentOption.Sbp("SBP", "", "sbp", mapOf("payment_method" to "sbp"))
        val product = PurchaseProduct(
            SkuProductInfo("group_4_month", 1L, 299.0, 299.0, 4, "RUB", 1), "group_4_month", Currency.getInstance("RUB"), "₽"
        )
        var result: PaymentResult2? = null
        val fm = activity.supportFragmentManager
        fm.setFragmentResultListener(starter.tag, activity) { _, bundle -> result = starter.createState(bundle) }

        fm.beginTransaction().add(android.R.id.content, starter.createFragment(sbp, product, null, false, "sbp"), starter.tag).commit()

        waitFor("the payment's end", tick = Duration.ofMillis(50)) { result != null }
        assertEquals("Can not get payment account data for SBP", (result as PaymentResult2.WebPayFailure).error.message)
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }
}
