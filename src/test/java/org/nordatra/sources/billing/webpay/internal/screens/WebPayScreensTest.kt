package org.nordatra.sources.billing.webpay.internal.screens

import java.time.Duration
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import java.time.YearMonth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.auth.UserManager
import org.nordatra.backendstub.PaymentEndpoints
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.billing.domain.InAppBuyError
import org.nordatra.sources.billing.webpay.activity.WebPayResult
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.PurchaseOption
import unnamed.PurchaseParameters
import unnamed.PurchaseResult
import unnamed.PurchaseRouter
import unnamed.WebPayInternalInteractorTest

/**
 * The web payment's screens, opened as a paywall's purchase opens them (`PurchaseRouter.route`) when the user's
 * payment methods (the account's "paymentMethods" setting) offer the site's payment: the product priced by the
 * backend stand-in, its order made at that price, and the payment page shown in the app (the web view screen and
 * its payment dialog) or in the browser; a page closed unpaid ends the purchase as cancelled by the user. An upgrade
 * offers the account's saved cards (the method choice), and a card the bank declines ends on the purchase's error screen;
 * one at the full price replaces the license's contract, which the backend refuses for an unpaid account.
 */
@RunWith(RobolectricTestRunner::class)
class WebPayScreensTest {

    @get:Rule
    val backend = AppWithBackend()

    private lateinit var activity: FragmentActivity
    private val shown = mutableListOf<Fragment>()
    private var result: PurchaseResult? = null

    /** Signs in with [method] as the one payment method offered and buys the user's group's month. */
    private fun buyWith(method: String, option: PurchaseOption? = null, cards: List<PaymentEndpoints.SavedCard> = emptyList()): String {
        val token = TodoRepositoryTest.signIn(backend.server)
        backend.server.part(PaymentEndpoints::class.java).savedCards[backend.server.account(token)!!.id] = cards
        val users = KoinJavaComponent.get<UserManager>(UserManager::class.java)
        users.updateUserData(users.user!!.apply {
            setSetting(
                "paymentMethods",
                """[{"type":"$method","name":"Card","iconUrl":"","productGroup":"web_pay","params":{"payment_method":"bank_card"}}]"""
            )
        }, "paymentMethods")
        // An upgrade names the contract that the account's billing status gives.
        if (option != null) assertTrue(KoinJavaComponent.get<BillingInteractor>(BillingInteractor::class.java).updateSync())
        val group = WebPayInternalInteractorTest.priceGroup()
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                shown += f
            }
        }, true)
        val sku = "group_${group}_month"
        KoinJavaComponent.get<PurchaseRouter>(PurchaseRouter::class.java).route(
            PurchaseParameters.BaseParameters(sku = sku, purchaseOption = option, ar = "paywall", type = "month", product = "premium"),
            activity,
        ) { result = it }
        return sku
    }

    /** The method choice offers the saved card (first) beside the site's payment; the card is tapped. */
    private fun tapTheSavedCard() {
        fun recycler() = shown.lastOrNull { it.javaClass.simpleName == "PurchaseChooseMethodFragment" }?.view
            ?.findViewById<RecyclerView>(org.nordatra.sources.billing.purchase.R.id.recycler)
        waitFor("the methods", tick = Duration.ofMillis(50)) { result != null || recycler()?.findViewHolderForAdapterPosition(1) != null }
        assertEquals(null, (result as? PurchaseResult.Failure)?.error?.toString())
        val card = recycler()!!.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("*4242", (card as android.widget.TextView).text.toString())
        card.performClick()
    }

    private fun heldOrder() = backend.server.part(PaymentEndpoints::class.java).orders.values.single()

    @Test
    fun thePaymentPageOpensInTheAppForTheOrderAndClosingItCancels() {
        val sku = buyWith("custom")

        waitFor("the payment page", tick = Duration.ofMillis(50)) { shown.any { it.javaClass.simpleName == "WebPayFragment" } }
        assertTrue(shown.map { it.javaClass.simpleName }.toString(), shown.any { it.javaClass.simpleName == "WebPayWebViewFragment" })
        val order = heldOrder()
        assertEquals(sku, order.sku)
        assertEquals(4.99, order.price, 0.0)

        // The page's close (its PaymentInterface.close), as the payment dialog answers it.
        val page = shown.first { it.javaClass.simpleName == "WebPayFragment" }
        page.parentFragmentManager.setFragmentResult(
            "WebPayFragment",
            bundleOf("WebPayBottomSheetFragmentResult" to WebPayResult(WebPayResult.ResultCode.CANCELED, order.contractId, null))
        )
        waitFor("the purchase's end", tick = Duration.ofMillis(50)) { result != null }
        assertTrue("$result", (result as PurchaseResult.Failure).error is InAppBuyError.CanceledByUser)
    }

    @Test
    fun thePaymentPageOpensInTheBrowserAndComingBackUnpaidCancels() {
        buyWith("browser")

        var opened: Intent? = null
        waitFor("the browser", tick = Duration.ofMillis(50)) {
            opened = shadowOf(activity).peekNextStartedActivityForResult()?.intent
            opened != null
        }
        assertEquals(Intent.ACTION_VIEW, opened!!.action)
        assertTrue("${opened!!.data}", opened!!.data.toString().contains("/payment/page?order="))
        assertTrue(shown.map { it.javaClass.simpleName }.toString(), shown.any { it.javaClass.simpleName == "WebPayBrowserFragment" })
        assertEquals(1, backend.server.part(PaymentEndpoints::class.java).orders.size)

        shadowOf(activity).receiveResult(opened, Activity.RESULT_CANCELED, null)
        waitFor("the purchase's end", tick = Duration.ofMillis(50)) { result != null }
        assertTrue("$result", (result as PurchaseResult.Failure).error is InAppBuyError.CanceledByUser)
    }

    @Test
    fun anUpgradeBySavedCardTheBankDeclinesEndsOnTheErrorScreen() {
        buyWith(
            "custom", PurchaseOption.UpgradeOption(PurchaseOption.ContractType.LICENSE),
            listOf(PaymentEndpoints.SavedCard("card-1", "4242", YearMonth.now().minusMonths(1)))
        )

        tapTheSavedCard()

        waitFor("the error screen", tick = Duration.ofMillis(50)) { result != null || shown.any { it.javaClass.simpleName == "PurchaseErrorFragment" } }
        assertEquals("the purchase waits on the error screen", null, (result as? PurchaseResult.Failure)?.error?.toString())
        assertTrue(shown.map { it.javaClass.simpleName }.toString(), shown.any { it.javaClass.simpleName == "WebPaySavedCardFragment" })
        // It names the expired card and offers the support.
        val error = shown.last { it.javaClass.simpleName == "PurchaseErrorFragment" }.requireView()
        fun text(id: Int) = error.findViewById<android.widget.TextView>(id).text.toString()
        waitFor("the error's texts", tick = Duration.ofMillis(50)) { text(org.nordatra.sources.billing.purchase.R.id.title).isNotEmpty() }
        assertTrue(text(org.nordatra.sources.billing.purchase.R.id.title), text(org.nordatra.sources.billing.purchase.R.id.title).startsWith("Purchase error title expire"))
        assertEquals("Purchase error button help", text(org.nordatra.sources.billing.purchase.R.id.secondaryButton))
    }

    /**
     * An upgrade at the full price replaces the license's contract (billing.subscriptionReplace): the unpaid account's
     * license is not active, so the backend refuses, and the saved card's screen ends the purchase with that refusal.
     */
    @Test
    fun aContractReplaceOfAnUnpaidLicenseIsRefused() {
        buyWith(
            "custom",
            PurchaseOption.UpgradeOption(PurchaseOption.ContractType.LICENSE, PurchaseOption.ProrationStrategy.IMMEDIATE_AND_CHARGE_FULL_PRICE),
            listOf(PaymentEndpoints.SavedCard("card-1", "4242", YearMonth.now().plusYears(1)))
        )
        tapTheSavedCard()

        waitFor("the purchase's end", tick = Duration.ofMillis(50)) { result != null }
        assertTrue(shown.map { it.javaClass.simpleName }.toString(), shown.any { it.javaClass.simpleName == "WebPaySavedCardFragment" })
        val error = (result as PurchaseResult.Failure).error
        assertTrue("$error", error is InAppBuyError.PurchaseFailed && error.message!!.endsWith("No active contract to replace"))
    }
}
