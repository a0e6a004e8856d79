/*
 * Shows a full-screen bottom sheet that offers live-minute packs, hands product taps to its
 * presenter and shows the presenter's payment results. The companion `show()` puts the
 * `BuyLiveMinutesContext` into the arguments and adds the fragment over the activity content. The
 * argument delegate reads that context back to build the presenter. The presenter then drives the
 * view through the contract callbacks, and `onStop()` tells it when the user leaves.
 */
package org.nordatra.app.experiments.buyMinutes.presentation.whenEnded

import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.nordatra.app.activityes.experiments.payment.SuccessPaymentManager
import org.nordatra.app.experiments.buyMinutes.presentation.common.BuyLiveMinutesContext
import org.nordatra.app.experiments.buyMinutes.presentation.common.BuyLiveMinutesContract
import org.nordatra.app.experiments.buyMinutes.presentation.common.Product
import org.nordatra.app.experiments.buyMinutes.presentation.common.toView
import org.nordatra.base.mvp.BaseMvpFullBottomSheetFragment
import org.nordatra.base.mvp.main_activity.ActivityResultCallback
import org.nordatra.base.utils.ext.BundleExtractorDelegate
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import ru.gdemoideti.parent.R
import kotlin.reflect.KProperty

/**
 * The base class gets the dark background id and the outer container layout, while `getLayoutId()`
 * supplies the inner content layout that holds the products list.
 */
class BuyLiveMinutesWhenEndedNewFragment : BaseMvpFullBottomSheetFragment<BuyLiveMinutesContract.View, BuyLiveMinutesContract.Presenter>(R.id.darkBg, R.layout.layout_bottomsheet_dialog_container_parent),
        BuyLiveMinutesContract.View, KoinComponent {

    override fun getLayoutId() = R.layout.fragment_buy_minutes_when_ended_new

    /**
     * The presenter is built with the argument context, so `arguments` must be set, as `show()`
     * does, before `presenter` is first read.
     */
    override val presenter: BuyLiveMinutesWhenEndedNewPresenter by viewModel { parametersOf(fragmentContext) }

    // Reads the context from the fragment arguments and fails if it is missing or of another type
    private val fragmentContext: BuyLiveMinutesContext by BundleExtractorDelegate { thisRef: Fragment, _: KProperty<*> ->
        val key = "ARG_FRAGMENT_CONTEXT"
        val value = thisRef.arguments?.get(key)
        // A value of the wrong type fails here, while a missing value passes this check and fails
        // at the non-null cast below.
        if (value != null && value !is BuyLiveMinutesContext) {
            throw ClassCastException("Property for $key has different class type")
        }
        value as BuyLiveMinutesContext
    }

    override fun close() {
        dismiss()
    }

    // The when-ended sheet's layout has no discount banner (its paywall is never given discounted
    // products).
    override fun showDiscount() {
    }

    override fun showCongratulation(ar: String, packType: String) {
        // The same "minutes" tag is passed both as the screen source and as its type, and the pack
        // type comes from the presenter.
        SuccessPaymentManager.showScreen(requireActivity(), "minutes", ar, "minutes", packType)
    }

    override fun askBuyOnSite(reason: String, ar: String, unit: String, price: String) {
        // The params map and the price go to the pay-on-site dialog together, and `unit` is sent
        // under the "product" key.
        SuccessPaymentManager.showPayOnSiteDialog(
            requireActivity(),
            mapOf("reason" to reason, "source" to "minutes", "type" to "minutes", "ar" to ar, "product" to unit),
            price
        )
    }

    override fun showProducts(products: List<Product>) {
        // If the layout has no such container, the product views are still built but none are
        // added, so nothing is shown.
        val container: ViewGroup? = requireView().findViewById(R.id.liveMinutesProducts)
        // Views are appended to whatever the container already holds, so a second call adds a
        // second set of products.
        products.map { it.toView(requireContext()) }
                .onEach {
                    // Here `it` is the product view, because the click listener's own argument is
                    // ignored, and the activity must implement `ActivityResultCallback` or the
                    // cast throws on click.
                    it.setOnClickListener { _ -> presenter.onClickProduct(it.product, requireActivity() as ActivityResultCallback) }
                }
                .forEach { container?.addView(it) }
    }

    override fun onStop() {
        super.onStop()
        // `onGoOut()` runs after the base class has stopped.
        presenter.onGoOut()
    }

    companion object {
        private const val FRAGMENT_TAG = "BuyLiveMinutesWhenEndedNewFragment"

        @JvmStatic
        fun show(activity: FragmentActivity, fragmentContext: BuyLiveMinutesContext) {
            val fragmentManager = activity.supportFragmentManager
            // After the activity has saved its state the call returns quietly and no sheet is
            // shown.
            if (fragmentManager.isStateSaved) return
            val fragment: Fragment = BuyLiveMinutesWhenEndedNewFragment()
            fragment.arguments = bundleOf("ARG_FRAGMENT_CONTEXT" to fragmentContext)
            val transaction = fragmentManager.beginTransaction()
            // `add` rather than `replace`, so the sheet is stacked over the existing content in
            // `android.R.id.content`.
            transaction.add(android.R.id.content, fragment, FRAGMENT_TAG)
            // Back-stacking under the tag lets the back press pop the sheet, and
            // `commitAllowingStateLoss` keeps the commit from throwing if the state is saved
            // between the check and the commit.
            transaction.addToBackStack(FRAGMENT_TAG)
            transaction.commitAllowingStateLoss()
        }
    }
}
