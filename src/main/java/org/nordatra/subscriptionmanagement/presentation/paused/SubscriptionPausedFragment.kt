/*
 * Shows the screen confirming that a subscription is paused, with the date it will resume.
 * newInstance writes the pause period and an optional subscription type into the arguments bundle.
 * The lazy and delegated properties read them back, and the presenter is created through Koin's
 * viewModel with those two values. The presenter's attach calls showRestoreDate, and the button
 * hands control back to the presenter.
 */
package org.nordatra.subscriptionmanagement.presentation.paused

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import org.nordatra.base.mvp.BaseMvpFragment
import org.nordatra.base.navigation.Arguments
import org.nordatra.base.utils.ext.BundleExtractorDelegate
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.sound_around.subscriptionmanagement.R
import org.nordatra.uikit.combos.ButtonsBlock
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.text.DateFormat
import java.util.Date
import kotlin.reflect.KProperty

class SubscriptionPausedFragment : BaseMvpFragment<SubscriptionPausedContract.View, SubscriptionPausedContract.Presenter>(),
    SubscriptionPausedContract.View {
    /**
     * Read on first access as a plain Serializable, with no type check on the stored value.
     */
    private val period by lazy { requireArguments().getSerializable(ARG_PERIOD) }

    // Reads the subscription type from the arguments; it must be present and be a String
    private val subscriptionType: String by BundleExtractorDelegate { thisRef: Fragment, property: KProperty<*> ->
        val key = ARG_SUBSCRIPTION_TYPE
        // newInstance leaves this key out when given a null type, so reading the property then
        // fails on the cast below.
        val value = thisRef.arguments?.get(key)
        if (value != null && value !is String) {
            throw ClassCastException("Property for $key has different class type")
        }
        value as String
    }

    /**
     * Creating the presenter reads both arguments, so the bundle must already be set when the
     * presenter is first used.
     */
    override val presenter: SubscriptionPausedPresenter by viewModel {
        parametersOf(period, subscriptionType)
    }

    /**
     * These lookups run on each access and are valid only after onCreateView has returned the view.
     */
    private val buttonsBlock: ButtonsBlock get() = requireView().findViewById<ButtonsBlock>(R.id.buttonsBlock)
    private val restoreDate: TextView get() = requireView().findViewById<TextView>(R.id.restoreDate)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_subscription_management_paused, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only the first button of the block is wired.
        buttonsBlock.setFirstBtnOnClickListener {
            presenter.onGoToMain()
        }
    }

    override fun showRestoreDate(date: Date) {
        // Formatted in MEDIUM style for the default locale, then passed as the argument of the
        // string resource.
        val formattedDate = DateFormat.getDateInstance(DateFormat.MEDIUM).format(date)
        restoreDate.text = requireContext().getString(R.string.subscription_management_pause_see_you, formattedDate)
    }

    class PausedArguments(val period: BillingInteractor.PausePeriod) : Arguments()

    companion object {
        /**
         * These keys are shared by newInstance and the readers above, so changing one side alone
         * breaks the lookup.
         */
        private const val ARG_PERIOD = "period"
        private const val ARG_SUBSCRIPTION_TYPE = "subscription_type"

        fun newInstance(period: BillingInteractor.PausePeriod, subscriptionType: String?): SubscriptionPausedFragment {
            return SubscriptionPausedFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_PERIOD, period)
                    if (subscriptionType != null) {
                        putSerializable(ARG_SUBSCRIPTION_TYPE, subscriptionType)
                    }
                }
            }
        }
    }
}
