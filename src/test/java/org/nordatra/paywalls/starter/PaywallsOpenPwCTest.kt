package org.nordatra.paywalls.starter

import android.os.Bundle
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PlayStoreAnswers
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.waitFor
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.paywalls.common.R
import org.nordatra.sources.billing.purchase.internal.screens.main.PurchaseFragment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.CloseResult
import unnamed.DismissSource
import unnamed.PaywallScreensNavigator
import unnamed.PaywallTrigger
import unnamed.SubscriptionOfferType

/** The upgrade paywalls of the super container, each reached through the container's navigator to its route. */
@RunWith(RobolectricTestRunner::class)
class PaywallsOpenPwCTest {

    @get:Rule
    val backend = AppWithBackend()

    private val starter get() = KoinJavaComponent.get<PaywallsStarter>(PaywallsStarter::class.java)
    private val tick = Duration.ofMillis(50)

    init {
        // This test's store knows the subscriptions' prices (and still refuses every purchase).
        BillingClient.store = object : PlayStoreAnswers {
            override fun products(type: String, ids: List<String>) =
                if (type != BillingClient.SkuType.SUBS) emptyList() else ids.map { id ->
                    """{"productId":"$id","type":"$type","title":"$id","price":"${'$'}4.99","price_currency_code":"USD","price_amount_micros":4990000}"""
                }
        }
    }

    @After
    fun tearDown() {
        BillingClient.store = object : PlayStoreAnswers {}
    }

    private fun FragmentManager.paywall() = findFragmentByTag("PaywallSuperContainerFragment") as DialogFragment?

    private fun nodes(paywall: DialogFragment): List<SemanticsNode> {
        val root = (paywall.requireView() as ComposeView).getChildAt(0) as ViewRootForTest
        return generateSequence(listOf(root.semanticsOwner.rootSemanticsNode)) { level ->
            level.flatMap { it.children }.ifEmpty { null }
        }.flatten().toList()
    }

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    private fun open(type: SubscriptionOfferType, results: MutableList<CloseResult>): FragmentManager {
        val fm = Robolectric.buildActivity(MainActivity::class.java).setup().get().supportFragmentManager
        starter.open(PaywallTrigger.FromSource("local_push"), "promo_action") { results += it }
        waitFor("the paywall", tick) { fm.paywall()?.view != null }
        KoinJavaComponent.get<PaywallScreensNavigator>(PaywallScreensNavigator::class.java).goTo(type)
        return fm
    }

    @Test
    fun theForeverLicensePaywallShowsThePremiumFunctionsAndClosesOnItsCross() {
        val results = mutableListOf<CloseResult>()
        val fm = open(SubscriptionOfferType.FOREVER_LICENSE, results)
        val context = fm.paywall()!!.requireContext()
        // The premium year's store price in the anti-removal function, beside the other functions.
        val shown = listOf(
            context.getString(R.string.paywall_upgrade_anti_removal_title, "\$4.99"),
            context.getString(R.string.paywall_upgrade_block_apps_title),
            context.getString(R.string.paywall_forever_license_button),
        )
        waitFor("the functions", tick) { nodes(fm.paywall()!!).flatMap { it.texts() }.containsAll(shown) }
        waitFor("the restore's end", tick) { fm.findFragmentByTag("PurchaseFragment") == null }

        // Its cross (an icon without text) closes it, handing on the cross as the reason.
        nodes(fm.paywall()!!).first { it.texts().isEmpty() && it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        waitFor("the paywall closed", tick) { fm.paywall() == null }
        assertEquals(listOf<CloseResult>(CloseResult.ReasonResult(DismissSource.CROSS)), results)
    }

    @Test
    fun thePremiumPaywallForAnUnpaidParentShowsItsFunctionsAndBuysTheYearInTheStore() {
        val results = mutableListOf<CloseResult>()
        val fm = open(SubscriptionOfferType.PREMIUM_FOR_UNPAID, results)
        var purchaseShown = false
        fm.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (f is PurchaseFragment) purchaseShown = true
            }
        }, true)
        val context = fm.paywall()!!.requireContext()
        val shown = listOf(
            context.getString(R.string.paywall_premium_for_unpaid_title),
            context.getString(R.string.paywalls_upgade_function_purchase_ban_subtitle),
            "Buy for \$4.99",
        )
        waitFor("the functions and prices", tick) {
            nodes(fm.paywall()!!).flatMap { it.texts() }.let { it.containsAll(shown) && context.getString(R.string.paywall_regular_title) !in it }
        }
        waitFor("the restore's end", tick) { fm.findFragmentByTag("PurchaseFragment") == null }
        purchaseShown = false

        // The year's button goes to the store's purchase screen over the paywall, which stays.
        nodes(fm.paywall()!!).first { "Buy a year for \$4.99" in it.texts() }.config[SemanticsActions.OnClick].action!!.invoke()
        waitFor("the store's purchase screen", tick) { purchaseShown }
        assertTrue(results.isEmpty())
        assertTrue(fm.paywall()!!.requireDialog().isShowing)
    }
}
