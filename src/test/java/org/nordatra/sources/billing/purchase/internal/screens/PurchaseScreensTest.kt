package org.nordatra.sources.billing.purchase.internal.screens

import java.time.Duration
import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.AppWithBackend
import org.nordatra.app.waitFor
import org.nordatra.billing.domain.InAppBuyError
import org.nordatra.sources.billing.purchase.R
import org.nordatra.sources.billing.purchase.internal.screens.choosemethod.ChooseMethodResult
import org.nordatra.sources.billing.purchase.internal.screens.choosemethod.PurchaseChooseMethodFragment
import org.nordatra.sources.billing.purchase.internal.screens.error.PurchaseErrorFragment
import org.nordatra.sources.billing.purchase.internal.screens.restore.container.PurchaseRestoreContainerFragment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.BuyErrorState
import unnamed.ErrorResult
import unnamed.PaymentOption
import unnamed.ProductPurchaseParams
import unnamed.PurchaseParameters

/**
 * The purchase screen's method choice and error screen, shown as the purchase router shows them
 * (their factories, their results read under their tags): a tapped method is the choice; a card
 * without money shows its card and offers to try again; a restore over the unpaid store finds nothing.
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseScreensTest {

    @get:Rule
    val backend = AppWithBackend()

    private val parameters = PurchaseParameters.BaseParameters(sku = "group_4_month", ar = "test", type = "month", product = "premium")

    private fun host() = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @Test
    fun aTappedMethodIsTheChoice() {
        val activity = host()
        val webPay = PaymentOption.WebPay("Card", "", "web_pay", emptyMap())
        val store = PaymentOption.Store(org.nordatra.strings.R.string.btn_pay_with, 0)
        var result: ChooseMethodResult? = null
        val fm = activity.supportFragmentManager
        PurchaseChooseMethodFragment.newInstance(ProductPurchaseParams(parameters, listOf(store, webPay), "$4.99"))
            .show(fm, "PurchaseChooseMethodFragment")
        fm.setFragmentResultListener("PurchaseChooseMethodFragment", activity) { _, bundle ->
            result = if (Build.VERSION.SDK_INT >= 33) bundle.getParcelable("ARG_RESULT", ChooseMethodResult::class.java) else bundle.getParcelable("ARG_RESULT")
        }
        fun recycler() = (fm.findFragmentByTag("PurchaseChooseMethodFragment") as? PurchaseChooseMethodFragment)?.view?.findViewById<RecyclerView>(R.id.recycler)
        waitFor("the methods", tick = Duration.ofMillis(50)) { recycler()?.findViewHolderForAdapterPosition(1) != null }
        val row = recycler()!!.findViewHolderForAdapterPosition(1)!!.itemView as TextView
        assertEquals("Card", row.text.toString())

        row.performClick()
        waitFor("the choice", tick = Duration.ofMillis(50)) { result != null }
        assertEquals(ChooseMethodResult.Chosen(webPay).paymentOption, (result as ChooseMethodResult.Chosen).paymentOption)
    }

    @Test
    fun aCardWithoutMoneyShowsItsCardAndOffersToTryAgain() {
        val activity = host()
        var result: ErrorResult? = null
        val fm = activity.supportFragmentManager
        val state = BuyErrorState(InAppBuyError.ErrorAction.INSUFFICIENT_FUNDS, "1234", false, parameters)
        fm.beginTransaction().add(android.R.id.content, PurchaseErrorFragment.newInstance(state), "PurchaseErrorFragment").commitNow()
        fm.setFragmentResultListener("PurchaseErrorFragment", activity) { _, bundle ->
            result = if (Build.VERSION.SDK_INT >= 33) bundle.getParcelable("RESULT_KEY", ErrorResult::class.java) else bundle.getParcelable("RESULT_KEY")
        }
        val view = fm.findFragmentByTag("PurchaseErrorFragment")!!.requireView()
        waitFor("the error's texts", tick = Duration.ofMillis(50)) { view.findViewById<TextView>(R.id.title).text.isNotEmpty() }
        assertEquals("Purchase error title no money: *1234", view.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("Purchase error button try again", view.findViewById<TextView>(R.id.secondaryButton).text.toString())
        assertFalse(view.findViewById<View>(R.id.payOtherButton).visibility == View.VISIBLE)

        view.findViewById<View>(R.id.secondaryButton).performClick()
        waitFor("the error's result", tick = Duration.ofMillis(50)) { result != null }
        assertEquals(ErrorResult.Retry, result)
    }

    @Test
    fun aRestoreOverTheUnpaidStoreShowsNothingToRestore() {
        val activity = host()
        var finished = false
        val fm = activity.supportFragmentManager
        fm.setFragmentResultListener("PurchaseRestoreFragment", activity) { _, _ -> finished = true }
        PurchaseRestoreContainerFragment.create(isNeedSortByMinutes = false, isFromBeforePersonalization = false)
            .show(fm, "PurchaseRestoreContainerFragment")
        fun texts(): List<String> {
            val view = fm.findFragmentByTag("PurchaseRestoreContainerFragment")?.view as? ComposeView ?: return emptyList()
            val root = (view.getChildAt(0) as? ViewRootForTest ?: return emptyList()).semanticsOwner.rootSemanticsNode
            return generateSequence(listOf(root)) { level -> level.flatMap { it.children }.ifEmpty { null } }.flatten()
                .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }.toList()
        }
        waitFor("the restore's error screen", tick = Duration.ofMillis(50)) { texts().isNotEmpty() }
        assertEquals(listOf("Purchase restore nothing to restore", "Purchase restore button retry"), texts())
        assertFalse(finished)
    }
}
