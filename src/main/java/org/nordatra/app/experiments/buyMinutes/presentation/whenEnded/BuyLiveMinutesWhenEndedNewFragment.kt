package org.nordatra.app.experiments.buyMinutes.presentation.whenEnded

import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.nordatra.base.mvp.BaseMvpFullBottomSheetFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import ru.gdemoideti.parent.R
import unnamed.ActivityResultCallback
import unnamed.BuyLiveMinutesContext
import unnamed.BuyLiveMinutesProduct
import unnamed.BuyLiveMinutesTracking
import unnamed.BuyLiveMinutesWhenEndedView
import unnamed.BuyLiveMinutesWhenEndedViewModel
import unnamed.FragmentArgumentDelegate
import unnamed.ProductViewMapper
import kotlin.reflect.KProperty

class BuyLiveMinutesWhenEndedNewFragment : BaseMvpFullBottomSheetFragment<BuyLiveMinutesWhenEndedView, Any>(R.id.darkBg, R.layout.layout_bottomsheet_dialog_container_parent),
        BuyLiveMinutesWhenEndedView, KoinComponent {

    override fun onNoContent() {
    }

    override val layoutId = R.layout.fragment_buy_minutes_when_ended_new

    /**
     * The view model is built with the argument context, so `arguments` must be set, as `show()`
     * does, before `viewModel` is first read.
     */
    override val viewModel: BuyLiveMinutesWhenEndedViewModel by viewModel { parametersOf(fragmentContext) }

    // Reads the context from the fragment arguments and fails if it is missing or of another type
    private val fragmentContext: BuyLiveMinutesContext by FragmentArgumentDelegate { thisRef: Fragment, _: KProperty<*> ->
        val key = "ARG_FRAGMENT_CONTEXT"
        // The key must match the one `show()` writes into the arguments, or the lookup finds
        // nothing and the property throws.
        val value = thisRef.arguments?.get(key)
        if (value != null && value !is BuyLiveMinutesContext) {
            throw ClassCastException("Property for $key has different class type")
        }
        value as BuyLiveMinutesContext
    }

    override fun trackCancel(reason: String, source: String, product: String, sku: String) {
        BuyLiveMinutesTracking.trackPurchaseResult(requireActivity(),
                source,
                "cancel",
                "minutes",
                fragmentContext.trackingType,
                product,
                fragmentContext.trackingPlace,
                sku)
    }

    override fun close() {
        dismiss()
    }

    override fun trackPurchase(source: String, product: String) {
        BuyLiveMinutesTracking.trackPurchaseStart(activity,
                source,
                fragmentContext.trackingType,
                "minutes",
                product,
                fragmentContext.trackingPlace,
                false)
    }

    override fun showProducts(products: List<BuyLiveMinutesProduct>) {
        // If the layout has no `liveMinutesProducts` view, the products are silently not shown.
        // Each call appends views without clearing, so calling it twice lists every product twice.
        val container: ViewGroup? = requireView().findViewById(R.id.liveMinutesProducts)
        products.map { ProductViewMapper.toProductView(it, requireContext()) }
                .onEach {
                    // The host activity must implement `ActivityResultCallback`; otherwise the
                    // click throws ClassCastException instead of starting the purchase.
                    it.setOnClickListener { _ -> viewModel.buyProduct(it.product, requireActivity() as ActivityResultCallback) }
                }
                .forEach { container?.addView(it) }
    }

    override fun onStop() {
        super.onStop()
        // `onScreenStopped()` runs after the base class has stopped.
        viewModel.onScreenStopped()
    }

    companion object {
        private const val FRAGMENT_TAG = "BuyLiveMinutesWhenEndedNewFragment"

        @JvmStatic
        fun show(activity: FragmentActivity, fragmentContext: BuyLiveMinutesContext) {
            val fragmentManager = activity.supportFragmentManager
            // Once the state is saved, the sheet is simply not shown rather than queued for later.
            if (fragmentManager.isStateSaved) return
            val fragment: Fragment = BuyLiveMinutesWhenEndedNewFragment()
            fragment.arguments = bundleOf("ARG_FRAGMENT_CONTEXT" to fragmentContext)
            val transaction = fragmentManager.beginTransaction()
            transaction.add(android.R.id.content, fragment, FRAGMENT_TAG)
            // Being on the back stack under the same tag lets Back pop the sheet like any other
            // transaction.
            transaction.addToBackStack(FRAGMENT_TAG)
            transaction.commitAllowingStateLoss()
        }
    }
}
