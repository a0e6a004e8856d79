package org.nordatra.subscriptionmanagement.presentation.pauseConfirmation

import android.os.Bundle
import android.view.View
import android.widget.Toast
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.nordatra.base.mvp.BaseMvpFullBottomSheetFragment
import org.nordatra.base.navigation.Arguments
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.sound_around.subscriptionmanagement.R
import org.nordatra.uikit.combos.ButtonsBlock

/** Screen 62: asks before the subscription is paused for the period its arguments carry. */
class SubscriptionPauseConfirmationFragment
    : BaseMvpFullBottomSheetFragment<SubscriptionPauseConfirmationContract.View, SubscriptionPauseConfirmationContract.Presenter>(),
    SubscriptionPauseConfirmationContract.View {

    private val period by lazy { requireArguments().getSerializable(ARG_PERIOD) as BillingInteractor.PausePeriod }
    private val subscriptionType: String by lazy { arguments?.getString(ARG_SUBSCRIPTION_TYPE).orEmpty() }

    override val presenter: SubscriptionPauseConfirmationPresenter by viewModel { parametersOf(period, subscriptionType) }

    private val buttonsBlock: ButtonsBlock get() = requireView().findViewById(R.id.buttonsBlock)

    override fun getLayoutId() = R.layout.fragment_subscription_management_pause_confirmation

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(buttonsBlock) {
            setFirstBtnOnClickListener { presenter.onConfirm() }
            setSecondBtnOnClickListener { presenter.onCancel() }
        }
    }

    override fun showError(error: String) {
        activity?.takeIf { !it.isFinishing }?.let { Toast.makeText(it, error, Toast.LENGTH_SHORT).show() }
    }

    override fun close() {
        dismiss()
    }

    class PauseConfirmationArguments(val period: BillingInteractor.PausePeriod) : Arguments()

    companion object {
        private const val ARG_PERIOD = "period"
        private const val ARG_SUBSCRIPTION_TYPE = "subscription_type"

        fun newInstance(period: BillingInteractor.PausePeriod, subscriptionType: String?) =
            SubscriptionPauseConfirmationFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_PERIOD, period)
                    subscriptionType?.let { putString(ARG_SUBSCRIPTION_TYPE, it) }
                }
            }
    }
}
