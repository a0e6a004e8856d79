package org.nordatra.subscriptionmanagement.presentation.pausePeriodSelection

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import java.text.DateFormat
import java.util.Date
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.nordatra.base.mvp.BaseMvpFullBottomSheetFragment
import org.nordatra.sound_around.subscriptionmanagement.R
import org.nordatra.uikit.combos.ButtonsBlock

/** Screen 61: the periods a subscription can be paused for, one of them checked, and the way on with it. */
class SubscriptionPausePeriodSelectionFragment
    : BaseMvpFullBottomSheetFragment<SubscriptionPausePeriodSelectionContract.View, SubscriptionPausePeriodSelectionContract.Presenter>(),
    SubscriptionPausePeriodSelectionContract.View {

    private val subscriptionType: String by lazy { arguments?.getString(ARG_SUBSCRIPTION_TYPE).orEmpty() }

    override val presenter: SubscriptionPausePeriodSelectionPresenter by viewModel { parametersOf(subscriptionType) }

    private val buttonsBlock: ButtonsBlock get() = requireView().findViewById(R.id.buttonsBlock)
    private val periodsGroup: RadioGroup get() = requireView().findViewById(R.id.periods)
    private val until: TextView get() = requireView().findViewById(R.id.until)

    override fun getLayoutId() = R.layout.fragment_subscription_management_pause_period_selection

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(buttonsBlock) {
            setFirstBtnOnClickListener {
                periodsGroup.findViewById<RadioButton>(periodsGroup.checkedRadioButtonId)
                    ?.let { presenter.onContinue(it.tag as PausePeriod) }
            }
            setSecondBtnOnClickListener { presenter.onCancel() }
        }
    }

    override fun showPeriods(periods: List<PausePeriod>) {
        periodsGroup.removeAllViews()
        periods.forEach { period ->
            periodsGroup.addView(RadioButton(requireContext()).apply {
                id = View.generateViewId()
                tag = period
                text = when (period) {
                    PausePeriod.Forever -> getString(R.string.subscription_management_pause_forever)
                    is PausePeriod.ForMonths -> getString(
                        R.string.subscription_management_pause_for_months, period.period.months, format(period.restorationDate)
                    )
                }
            })
        }
        periodsGroup.getChildAt(0)?.let { periodsGroup.check(it.id) }
    }

    override fun showUntil(date: Date) {
        until.text = getString(R.string.subscription_management_pause_until, format(date))
    }

    override fun goToExternalSubscriptionManagement(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    override fun close() {
        dismiss()
    }

    private fun format(date: Date) = DateFormat.getDateInstance(DateFormat.MEDIUM).format(date)

    companion object {
        private const val ARG_SUBSCRIPTION_TYPE = "subscription_type"

        fun newInstance(subscriptionType: String?) = SubscriptionPausePeriodSelectionFragment().apply {
            arguments = Bundle().apply { subscriptionType?.let { putString(ARG_SUBSCRIPTION_TYPE, it) } }
        }
    }
}
