/*
 * Shows a promotional bottom sheet that lists the items passed to showFunctionsAndBanners and
 * offers a buy button. The dialog is created hidden with a peek height of zero. setBillingData
 * wires the buy click to the presenter and posts the expansion to the expanded state. Any move to
 * collapsed or hidden dismisses the fragment through SheetCallback, so the close button, cancel
 * and collapse all end here. Analytics events are sent when the sheet opens, on a buy click, on
 * purchase success and on detach.
 */
package org.nordatra.app.newarch.screen.backToSchoolPromo.bottomSheet

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.R
import org.nordatra.app.classes.price_group.PriceGroupManager
import org.nordatra.app.databinding.FragmentBtsBottomSheetBinding
import org.nordatra.app.newarch.screen.backtoschoolpromo.BTSPopUpFailedPurchase
import org.nordatra.app.newarch.screen.landingFunctionApp.adapter.LandingFunctionAdapter
import org.nordatra.app.newarch.screen.landingFunctionApp.adapter.data.LandingFunctionItem
import org.nordatra.base.mvp.BaseMvpBottomSheetFragment
import org.nordatra.base.mvp.main_activity.ActivityResultCallback
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import unnamed.DimensionUtils
import unnamed.PurchaseController
import unnamed.PurchaseParams
import unnamed.viewBinding

internal class BTSBottomSheetFragment :
    BaseMvpBottomSheetFragment<BTSContract.View, BTSPresenter>(org.nordatra.styles.parent.R.style.BottomSheetDialog), BTSContract.View, KoinComponent {

    /**
     * Nullable, so every use below goes through safe calls and does nothing when no binding is
     * available.
     */
    private val binding: FragmentBtsBottomSheetBinding? by viewBinding(ViewBinder)
    /**
     * Assigned in the dialog's show listener and cleared in onDestroyView. While it is null,
     * collapse, expand and close-button taps have no effect.
     */
    private var behavior: BottomSheetBehavior<View>? = null
    private val purchaseHandler: PurchaseController by inject()
    private val analytics: AnalyticsTracker by inject()
    /**
     * The price group is read once, when the fragment is constructed. These parameters go with the
     * screen-open and close events.
     */
    private val buyScreenParams = mapOf(
        "ar" to "BTS_2021",
        "type" to "marketing_campaign",
        "price_group" to PriceGroupManager.getPriceGroup().toInt().toString()
    )
    /**
     * Like buyScreenParams but adds the product, and goes with the buy-click and purchase-success
     * events.
     */
    private val buyParams = mapOf(
        "product" to "year",
        "ar" to "BTS_2021",
        "type" to "marketing_campaign",
        "price_group" to PriceGroupManager.getPriceGroup().toInt().toString()
    )

    /**
     * Collapsed and hidden are both treated as closed. With a peek height of zero, a collapsed
     * sheet is not visible.
     */
    private class SheetCallback(
        private val fragment: BTSBottomSheetFragment
    ) : BottomSheetBehavior.BottomSheetCallback() {

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (listOf(BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.STATE_HIDDEN)
                    .contains(newState)
            ) {
                fragment.dismiss()
            }
        }
    }

    /**
     * A stateless object, so the binding factory holds no reference to a fragment instance.
     */
    private object ViewBinder : (View) -> FragmentBtsBottomSheetBinding {
        override fun invoke(view: View): FragmentBtsBottomSheetBinding = FragmentBtsBottomSheetBinding.bind(view)
    }

    override val presenter: BTSPresenter by viewModel()

    override val activityCallback: ActivityResultCallback?
        get() = activity as? ActivityResultCallback

    override fun showFunctionsAndBanners(items: List<LandingFunctionItem>) {
        // requireView below would throw without a view, so the items are dropped instead.
        if (view == null) {
            return
        }
        val adapter = LandingFunctionAdapter(items)
        binding?.recylerPromoLanding?.layoutManager =
            LinearLayoutManager(requireView().context, LinearLayoutManager.VERTICAL, false)
        binding?.recylerPromoLanding?.adapter = adapter

        // Each call adds another scroll listener to the same list.
        binding?.recylerPromoLanding?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                // Hide the buy button near the top of the list, bring it back once scrolled further
                // The last and first visible positions are a guess.
                if (layoutManager.findLastVisibleItemPosition() <= 3) {
                    slideOutButton()
                } else if (layoutManager.findFirstVisibleItemPosition() >= 2) {
                    slideInButton()
                }
            }
        })
    }

    override fun close() {
        dismiss()
    }

    fun collapse() {
        // This triggers SheetCallback, which dismisses the fragment.
        behavior?.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    override fun setBillingData(btsBillingData: BTSBillingData) {
        // Each call replaces the click listener, so the latest billing data is what a click sends.
        binding?.buttonBuy?.apply {
            setOnClickListener {
                analytics.track(AnalyticsEvent.Map("buy_screen_buy_clicked", buyParams))
                presenter.onClickBuy(
                    btsBillingData,
                    activityCallback
                )
            }
        }

        // Posting defers the open event and the expansion until after the current layout pass. If
        // behavior is still null at that point, the event is tracked but the sheet is not
        // expanded.
        view?.post {
            analytics.track(AnalyticsEvent.Map("buy_screen", buyScreenParams))
            behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        setStyle(DialogFragment.STYLE_NO_TITLE, org.nordatra.styles.parent.R.style.BottomSheetDialog)

        return BottomSheetDialog(
            requireContext(),
            theme
        ).apply {
            // The sheet starts hidden and is only revealed by the expansion that setBillingData
            // posts.
            behavior.state = BottomSheetBehavior.STATE_HIDDEN
            behavior.peekHeight = 0
            setCancelable(true)
            setOnShowListener {
                // The behavior is taken from the sheet's container view once the dialog is
                // showing, and SheetCallback is attached to it.
                val bottomSheetView = findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                if (bottomSheetView != null) {
                    val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView)
                    bottomSheetBehavior.addBottomSheetCallback(SheetCallback(this@BTSBottomSheetFragment))
                    this@BTSBottomSheetFragment.behavior = bottomSheetBehavior
                }
            }
            setOnCancelListener {
                // Cancelling collapses the sheet rather than closing it directly, so dismissal
                // goes through SheetCallback.
                this@BTSBottomSheetFragment.behavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bts_bottom_sheet, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        behavior = null
    }

    override fun onDetach() {
        super.onDetach()
        // Runs on detach, so the close event is sent however the sheet went away.
        analytics.track(AnalyticsEvent.Map("buy_screen_close", buyScreenParams))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.closeButton?.setOnClickListener {
            behavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    override fun showPaymentSuccess(sku: String) {
        // The success event is tracked even when no activity is attached; only the purchase
        // handling is skipped then.
        analytics.track(AnalyticsEvent.Map("buy_screen_buy_success", buyParams))
        activity?.let {
            purchaseHandler.handlePurchase(PurchaseParams("subscription", "BTS_2021", "marketing_campaign", "year"), sku, it)
        }
    }

    override fun showPaymentFailed(sku: String) {
        // With no context the failure screen is not shown.
        val context = context ?: return
        context.startActivity(Intent(context, BTSPopUpFailedPurchase::class.java).putExtra("sku", sku))
    }

    private fun slideOutButton() {
        val button = binding?.buttonBuy ?: return
        // Moves the button 100 dp below its laid-out position. slideInButton restores a
        // translation of 0.
        button.animate()
            ?.translationY(DimensionUtils.dpToPx(100).toFloat())
            ?.setInterpolator(DecelerateInterpolator())
            ?.start()
    }

    private fun slideInButton() {
        val button = binding?.buttonBuy ?: return
        button.animate()
            ?.translationY(0f)
            ?.setInterpolator(DecelerateInterpolator())
            ?.start()
    }

    /**
     * Applies the same style that onCreateDialog sets again when it builds the dialog.
     */
    companion object Factory {
        @JvmStatic
        fun newInstance(): BTSBottomSheetFragment {
            return BTSBottomSheetFragment().apply {
                setStyle(DialogFragment.STYLE_NO_TITLE, org.nordatra.styles.parent.R.style.BottomSheetDialog)
            }
        }
    }
}
