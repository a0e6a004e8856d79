/*
 * Shows a full bottom sheet telling the user that the realtime feature is locked, with a button
 * that leads to the subscription paywall. The companion show() adds it to the activity's content
 * view with a back-stack entry under a fixed tag, and does nothing if a fragment with that tag
 * already exists. The close and buy buttons pass their clicks to the presenter. openPaywall and
 * close are the WidgetCloseListener callbacks. Analytics events are logged when the view is
 * created, when buy is clicked and when the fragment detaches, and each event carries the same
 * realtime_switch referrer data.
 */
package org.nordatra.app.features.realtime.popups

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentActivity
import org.nordatra.base.mvp.BaseMvpFullBottomSheetFragment
import org.nordatra.styles.parent.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.databinding.FragmentSaleRealtimeInfoPopupBinding
import org.nordatra.paywalls.starter.PaywallsStarter
import unnamed.PaywallTrigger
import unnamed.ReferrerInfo
import unnamed.WidgetCloseListener
import unnamed.setDebouncedClickListener

class SaleRealtimeInfoPopup :
    BaseMvpFullBottomSheetFragment<WidgetCloseListener, SaleRealtimePresenter>(
        darkBgId = R.id.darkBg,
        containerLayoutId = R.layout.layout_bottomsheet_dialog_container_parent,
        behaviorViewId = R.id.behaviorView,
    ),
    WidgetCloseListener {

    /**
     * Read once, on first access, from the arguments set in show(); null if the key is absent.
     */
    private val childId: String? by lazy { arguments?.getString("child_id_extra") }
    private val analyticsTracker by inject<AnalyticsTracker>()
    private val router by inject<PaywallsStarter>()
    private var binding: FragmentSaleRealtimeInfoPopupBinding? = null
    override fun getLayoutId(): Int = org.nordatra.app.R.layout.fragment_sale_realtime_info_popup

    override fun onCreateContentView(view: View) {
        // Set here and cleared in onDestroyView; every use goes through safe calls, so clicks are
        // not wired when no view is bound.
        binding = FragmentSaleRealtimeInfoPopupBinding.bind(view)
    }

    /**
     * The viewModel delegate caches its instance, so every access returns the same presenter.
     */
    override val presenter: SaleRealtimePresenter by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.close?.setDebouncedClickListener { presenter.onNotNowClicked() }
        binding?.goToPlans?.setDebouncedClickListener {
            trackPopupEvent("function_locked_popup_buy")
            presenter.onBuyClicked()
        }

        // Logged on every view creation, so a recreated view logs the popup again.
        trackPopupEvent("function_locked_popup")
        // The callback is tied to viewLifecycleOwner and is enabled from the start. While the view
        // exists, a back press dismisses the sheet instead of reaching earlier handlers.
        requireActivity()
            .onBackPressedDispatcher
            .addCallback(
                viewLifecycleOwner,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        dismiss()
                    }
                }
            )
    }

    override fun openPaywall() {
        // Without an attached context no paywall is started.
        context?.let {
            router.start(
                PaywallTrigger.Subscription,
                ReferrerInfo(referrer = "realtime_switch"),
                it
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops view references once the view is gone.
        binding = null
    }

    override fun close(isHardClose: Boolean) {
        // A hard close pops the back stack directly instead of going through dismiss().
        if (isHardClose) {
            parentFragmentManager.popBackStack()
        } else {
            dismiss()
        }
    }

    /**
     * Once the sheet is closed, its back-stack entry added in show() is popped too, so that no
     * empty entry is left for the next back press.
     */
    public override fun onDismissed() {
        parentFragmentManager.popBackStack()
    }

    override fun onDetach() {
        // Logged before super.onDetach(), so the close event is logged on any exit that detaches
        // the fragment: back press, dismiss or hard close.
        trackPopupEvent("function_locked_popup_close")
        super.onDetach()
    }

    private fun trackPopupEvent(popupAction: String) {
        analyticsTracker.track(
            AnalyticsEvent.Map(
                action = popupAction,
                additionalData = mapOf("ar" to "realtime_switch")
            )
        )
    }

    companion object {
        fun show(activity: FragmentActivity, childId: String?) {
            val fm = activity.supportFragmentManager

            // The same tag serves for the duplicate check, for the fragment tag and as the
            // back-stack entry name.
            val tag = "SaleRealtimeInfoPopup"
            val fragmentPopup = SaleRealtimeInfoPopup()
            val args = Bundle().apply {
                putString("child_id_extra", childId)
            }
            fragmentPopup.arguments = args
            // The arguments are set before this check, but if a popup with the tag exists, the new
            // instance is dropped and nothing is committed, so repeated calls keep a single popup.
            if (fm.findFragmentByTag(tag) != null) return

            // The fragment is added into android.R.id.content, the activity's root content view,
            // and recorded on the back stack under the tag.
            fm.beginTransaction()
                .add(android.R.id.content, fragmentPopup, tag)
                .addToBackStack(tag)
                .commit()
        }
    }
}
