/*
 * Shows the cancellation confirmation as a full bottom sheet and forwards its two button presses
 * to a presenter, which is created with the optional subscription type from the arguments.
 * newInstance writes that type into the arguments, the delegate reads it back, and the presenter
 * reacts through showError and close.
 */
package org.nordatra.subscriptionmanagement.presentation.cancellationConfirmation

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import org.nordatra.base.mvp.BaseMvpFullBottomSheetFragment
import org.nordatra.base.utils.ext.BundleExtractorDelegate
import org.nordatra.sound_around.subscriptionmanagement.R
import org.nordatra.uikit.combos.ButtonsBlock
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import kotlin.reflect.KProperty

class SubscriptionCancellationConfirmationFragment
    : BaseMvpFullBottomSheetFragment<SubscriptionCancellationConfirmationContract.View, SubscriptionCancellationConfirmationContract.Presenter>(),
    SubscriptionCancellationConfirmationContract.View {

    // Reads the optional subscription type from the fragment arguments
    private val subscriptionType: String? by BundleExtractorDelegate { thisRef: Fragment, _: KProperty<*> ->
        val value = thisRef.arguments?.get(ARG_SUBSCRIPTION_TYPE)
        // A missing key gives null, which newInstance produces by skipping the put when the type
        // is null; any non-String value fails fast here.
        if (value != null && value !is String) {
            throw ClassCastException("Property for $ARG_SUBSCRIPTION_TYPE has different class type")
        }
        value as String?
    }

    // Koin resolves the presenter with subscriptionType as its parameter, so the arguments must be
    // set before the first access.
    override val presenter: SubscriptionCancellationConfirmationPresenter
            by viewModel { parametersOf(subscriptionType) }

    // The view is looked up on every access, and requireView throws outside the view's lifetime,
    // so use this only after the view is created.
    private val buttonsBlock: ButtonsBlock get() = requireView().findViewById(R.id.buttonsBlock)

    override fun getLayoutId() = R.layout.fragment_subscription_management_cancellation_confirmation

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(buttonsBlock) {
            setFirstBtnOnClickListener { presenter.onConfirm() }
            setSecondBtnOnClickListener { presenter.onCancel() }
        }
    }

    override fun showError(error: String) {
        activity?.let {
            // Skips the toast when the activity is gone or finishing.
            if (!it.isFinishing) {
                Toast.makeText(requireActivity(), error, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun close() {
        dismiss()
    }

    companion object {
        private const val ARG_SUBSCRIPTION_TYPE = "subscription_type"

        fun newInstance(subscriptionType: String?): SubscriptionCancellationConfirmationFragment {
            val fragment = SubscriptionCancellationConfirmationFragment()
            val bundle = Bundle()
            subscriptionType?.let { bundle.putSerializable(ARG_SUBSCRIPTION_TYPE, it) }
            fragment.arguments = bundle
            return fragment
        }
    }
}
