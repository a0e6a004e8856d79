package org.nordatra.subscriptionmanagement.presentation.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import java.text.DateFormat
import java.util.Date
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.nordatra.base.mvp.BaseMvpFragment
import org.nordatra.base.mvp.main_activity.ActivityResultCallback
import org.nordatra.billing.domain.billingInformation.BillingInformation
import org.nordatra.paywalls.PaywallStarter
import org.nordatra.sound_around.subscriptionmanagement.R

/**
 * Screen 58: the parent's subscriptions, each with its plan, its state and its cancel, the live minutes' balance with
 * a way to add some, and the unlimited minutes' switch.
 */
class SubscriptionManagementFragment
    : BaseMvpFragment<SubscriptionManagementContract.View, SubscriptionManagementContract.Presenter>(),
    SubscriptionManagementContract.View {

    override val presenter: SubscriptionManagementPresenter by viewModel()

    private val paywallsStarter: SubscriptionManagementPaywallsStarter by inject()
    private val paywallStarter: PaywallStarter by inject()

    private val license: View get() = requireView().findViewById(R.id.license)
    private val minutes: View get() = requireView().findViewById(R.id.minutes)
    private val balance: View get() = requireView().findViewById(R.id.balance)
    private val unlimited: CompoundButton get() = requireView().findViewById(R.id.unlimited)
    private val progress: View get() = requireView().findViewById(R.id.progress)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_subscription_management, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        license.findViewById<View>(R.id.upgrade).setOnClickListener { presenter.onUpgradeSubscription() }
        unlimited.setOnClickListener {
            (activity as? ActivityResultCallback)?.takeIf { unlimited.isChecked }
                ?.let { presenter.onUnlimitedMinutesSwitcherClicked(it) }
        }
    }

    override fun showLicense(billingInformation: BillingInformation) =
        show(license, billingInformation, LICENSE, canUpgrade = false)

    override fun showLicenseMtsJunior(billingInformation: BillingInformation) =
        show(license, billingInformation, LICENSE, canUpgrade = true)

    override fun showMinutes(billingInformation: BillingInformation) =
        show(minutes, billingInformation, MINUTES, canUpgrade = false)

    override fun showMinutesBalance(secondsLeft: Int) {
        balance.visibility = View.VISIBLE
        balance.findViewById<TextView>(R.id.balanceText).text =
            getString(R.string.subscription_management_balance, secondsLeft / 60)
        balance.findViewById<View>(R.id.addMinutes).setOnClickListener { presenter.onAddMinutesClicked(secondsLeft) }
    }

    override fun setupUnlimitedMinutes(isUnlimited: Boolean) {
        unlimited.isChecked = isUnlimited
        unlimited.isEnabled = !isUnlimited
    }

    override fun showProgress(show: Boolean) {
        progress.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showPaymentSuccess() {
        activity?.let { paywallsStarter.showSuccess(it) }
    }

    override fun showPaymentFail(error: Throwable, sku: String) {
        activity?.let { paywallsStarter.showError(it, error, sku) }
    }

    override fun showMinutesPaywall(secondsLeft: Int) = paywallsStarter.showMinutesPaywall(requireActivity(), secondsLeft)

    override fun hideAll() {
        listOf(license, minutes, balance).forEach { it.visibility = View.GONE }
    }

    override fun showMtsJuniorPaywall() {
        paywallStarter.showSubscriptionPaywall(requireContext(), REFERRER)
    }

    /** A subscription's block: the plan, its state and the day of it, the cancel (or the MTS Junior's upgrade). */
    private fun show(block: View, info: BillingInformation, type: String, canUpgrade: Boolean) {
        block.visibility = View.VISIBLE
        block.findViewWithTag<TextView>(PLAN).text =
            getString(R.string.subscription_management_plan, info.period.name.lowercase().replace('_', ' '))
        val day = DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(info.paidTill))
        block.findViewWithTag<TextView>(STATE).text = getString(
            when {
                info.isPaused -> R.string.subscription_management_state_paused
                info.autoRenewing -> R.string.subscription_management_state_renews
                else -> R.string.subscription_management_state_till
            },
            day
        )
        block.findViewWithTag<View>(CANCEL).apply {
            visibility = if (canUpgrade) View.GONE else View.VISIBLE
            setOnClickListener { presenter.onCancel(info, type) }
        }
        block.findViewById<View>(R.id.upgrade)?.visibility = if (canUpgrade) View.VISIBLE else View.GONE
    }

    companion object {
        private const val LICENSE = "license"
        private const val MINUTES = "minutes"
        private const val REFERRER = "subscription_management"
        private const val PLAN = "plan"
        private const val STATE = "state"
        private const val CANCEL = "cancel"
    }
}
