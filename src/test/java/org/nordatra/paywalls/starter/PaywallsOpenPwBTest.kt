package org.nordatra.paywalls.starter

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PlayStoreAnswers
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.sources.billing.purchase.internal.screens.main.PurchaseFragment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.CloseResult
import unnamed.DismissSource
import unnamed.PaywallScreensNavigator
import unnamed.PaywallTrigger
import unnamed.SubscriptionOfferType

/** The paywalls' super container goes on to the intercom subscription paywall (as PaywallsOpenTest to the others). */
@RunWith(RobolectricTestRunner::class)
class PaywallsOpenPwBTest {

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

    private fun opened(offer: SubscriptionOfferType, results: MutableList<CloseResult>): FragmentManager {
        TodoRepositoryTest.signIn(backend.server)
        val fm = Robolectric.buildActivity(MainActivity::class.java).setup().get().supportFragmentManager
        starter.open(PaywallTrigger.FromSource("intercom"), "intercom") { results += it }
        waitFor("the paywall", tick) { fm.paywall()?.view != null }
        KoinJavaComponent.get<PaywallScreensNavigator>(PaywallScreensNavigator::class.java).goTo(offer)
        return fm
    }

    @Test
    fun theIntercomSubscriptionPaywallShowsItsFunctionsAndPlansAndClosesOnItsCross() {
        val results = mutableListOf<CloseResult>()
        val fm = opened(SubscriptionOfferType.INTERCOM_SUBSCRIPTION, results)
        // The title without its colour tags, a function it opens, the year's and the month's store prices.
        val shown = listOf(
            "Paywall intercom subscription title", "Paywall function 7 title",
            "Paywalls activate year button: \$4.99", "Paywalls activate month button: \$4.99",
        )
        waitFor("the plans' prices", tick) { nodes(fm.paywall()!!).flatMap { it.texts() }.containsAll(shown) }
        waitFor("the restore's end", tick) { fm.findFragmentByTag("PurchaseFragment") == null }

        // Its cross (an icon without text) closes it, handing on the cross as the reason.
        nodes(fm.paywall()!!).first { it.texts().isEmpty() && it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        waitFor("the paywall closed", tick) { fm.paywall() == null }
        assertEquals(listOf<CloseResult>(CloseResult.ReasonResult(DismissSource.CROSS)), results)
    }

    @Test
    fun theMinutesUnlimitedPaywallShowsItsPlansAndBuysTheChosenOne() {
        val fm = opened(SubscriptionOfferType.MINUTES_UNLIMITED, mutableListOf())
        var purchasesShown = 0
        fm.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (f is PurchaseFragment) purchasesShown++
            }
        }, true)
        // The week's card: its name, its store price and that price for a day of its week.
        val week = listOf("Paywall minutes unlimited week", "\$4.99", "Paywall minutes unlimited price day: \$1.16")
        waitFor("the plans' prices", tick) { nodes(fm.paywall()!!).any { it.texts().containsAll(week) } }
        waitFor("the restore's end", tick) { fm.findFragmentByTag("PurchaseFragment") == null }

        // The week chosen, the button buys it in the store.
        nodes(fm.paywall()!!).first { it.texts().containsAll(week) }.config[SemanticsActions.OnClick].action!!.invoke()
        val before = purchasesShown
        nodes(fm.paywall()!!).first { "Paywall minutes unlimited button" in it.texts() }.config[SemanticsActions.OnClick].action!!.invoke()
        waitFor("the store's purchase screen", tick) { purchasesShown > before }
    }

    @Test
    fun theMinutesPaywallShowsItsPackagesAndBuysOneInTheStore() {
        val fm = opened(SubscriptionOfferType.MINUTES, mutableListOf())
        var purchasesShown = 0
        fm.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (f is PurchaseFragment) purchasesShown++
            }
        }, true)
        // The small package's card: its minutes, its store price and that price for a minute of its 30.
        val small = listOf("Extra packages minutes packet: 30", "Paywall minutes price full: \$4.99", "Paywall minutes price per minute: \$0.17")
        waitFor("the packages' prices", tick) { nodes(fm.paywall()!!).any { it.texts().containsAll(small) } }
        waitFor("the restore's end", tick) { fm.findFragmentByTag("PurchaseFragment") == null }

        val before = purchasesShown
        nodes(fm.paywall()!!).first { it.texts().containsAll(small) }.config[SemanticsActions.OnClick].action!!.invoke()
        waitFor("the store's purchase screen", tick) { purchasesShown > before }
    }
}
