package org.nordatra.paywalls.starter

import android.content.Context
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
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PlayStoreAnswers
import com.google.gson.Gson
import java.time.Duration
import org.junit.After
import org.junit.Rule
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.waitFor
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.billing.domain.billingInformation.BillingInformation
import org.nordatra.sources.billing.purchase.internal.screens.main.PurchaseFragment
import org.robolectric.Robolectric
import unnamed.CloseResult
import unnamed.PaywallScreensNavigator
import unnamed.PaywallTrigger
import unnamed.SubscriptionOfferType

/**
 * What the Compose paywalls' tests share: the app over the backend stand-in, a store that knows the
 * subscriptions' prices (every product's with [allProducts]) and still refuses every purchase, and the
 * super container's Compose nodes.
 */
abstract class PaywallsHarness(allProducts: Boolean = false) {

    @get:Rule
    val backend = AppWithBackend()

    protected val starter get() = KoinJavaComponent.get<PaywallsStarter>(PaywallsStarter::class.java)
    protected val tick: Duration = Duration.ofMillis(50)

    init {
        BillingClient.store = object : PlayStoreAnswers {
            override fun products(type: String, ids: List<String>) =
                if (!allProducts && type != BillingClient.SkuType.SUBS) emptyList() else ids.map { id ->
                    """{"productId":"$id","type":"$type","title":"$id","price":"${'$'}4.99","price_currency_code":"USD","price_amount_micros":4990000}"""
                }
        }
    }

    @After
    fun restoreTheStore() {
        BillingClient.store = object : PlayStoreAnswers {}
    }

    protected fun FragmentManager.paywall() = findFragmentByTag("PaywallSuperContainerFragment") as DialogFragment?

    protected fun nodes(paywall: DialogFragment): List<SemanticsNode> {
        val root = (paywall.requireView() as ComposeView).getChildAt(0) as ViewRootForTest
        return generateSequence(listOf(root.semanticsOwner.rootSemanticsNode)) { level ->
            level.flatMap { it.children }.ifEmpty { null }
        }.flatten().toList()
    }

    protected fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    protected fun SemanticsNode.click() = config[SemanticsActions.OnClick].action!!.invoke()

    protected fun click(paywall: DialogFragment, text: String) = nodes(paywall).first { text in it.texts() }.click()

    /** Taps the paywall's cross: its first clickable node without text. */
    protected fun clickCross(paywall: DialogFragment) =
        nodes(paywall).first { it.texts().isEmpty() && it.config.getOrNull(SemanticsActions.OnClick) != null }.click()

    /** How many times the store's purchase screen has shown over [activity] since this call. */
    protected fun purchaseScreens(activity: FragmentActivity): () -> Int {
        var shown = 0
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (f is PurchaseFragment) shown++
            }
        }, true)
        return { shown }
    }

    /** The parent bought [license] earlier: billing's cached license (the stand-in sells none; signed out, billing keeps it). */
    protected fun boughtEarlier(license: BillingInformation) {
        backend.app.getSharedPreferences("BillingRepository", Context.MODE_PRIVATE).edit()
            .putString("billingInformation", KoinJavaComponent.get<Gson>(Gson::class.java).toJson(license)).commit()
    }

    protected fun mainScreen(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Opens the paywall over [activity] by [trigger], as the program does, and waits for its start screen. */
    protected fun openBy(
        activity: FragmentActivity,
        trigger: PaywallTrigger,
        referrer: String,
        results: MutableList<CloseResult> = mutableListOf(),
    ): FragmentManager {
        val fm = activity.supportFragmentManager
        starter.open(trigger, referrer) { results += it }
        waitFor("the paywall", tick) { fm.paywall()?.view != null && nodes(fm.paywall()!!).any { it.texts().isNotEmpty() } }
        return fm
    }

    /**
     * Opens the paywall by [trigger] and goes on to [offer] through the container's navigator once its start screen
     * shows (before that, the navigator has no graph to go on in): for the screens no built trigger starts at.
     */
    protected fun openAt(
        activity: FragmentActivity,
        offer: SubscriptionOfferType,
        trigger: PaywallTrigger,
        referrer: String,
        results: MutableList<CloseResult> = mutableListOf(),
    ): FragmentManager = openBy(activity, trigger, referrer, results).also {
        KoinJavaComponent.get<PaywallScreensNavigator>(PaywallScreensNavigator::class.java).goTo(offer)
    }
}
