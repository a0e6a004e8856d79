/*
 * Shows a full-screen bottom sheet after a successful payment, with the formatted price in its
 * subtitle, a first button that opens a payment-methods screen and a second button that dismisses
 * it. `newInstance` stores optional String arguments in the bundle. These are read back by
 * delegated properties and copied into the analytics event sent on dismissal. Whether the
 * experiment is active decides which injected source supplies the payment-method params, both for
 * the launch and for that event. The view binding exists only between `onCreateContentView` and
 * `onDestroyView`, so view code uses null-safe access.
 */
package org.nordatra.app.successScreenPayment

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import androidx.core.os.bundleOf

import java.util.HashMap

import kotlin.reflect.KProperty

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.R
import org.nordatra.app.databinding.FragmentPaymentSuccessNewBinding
import org.nordatra.base.mvp.BaseMvpFullBottomSheetFragment
import org.nordatra.billing.configurator.AddSavedPayMethodExperiment
import org.nordatra.billing.configurator.domain.ChooserStoreAnalyticFacade
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import unnamed.PriceFormatter
import kotlin.properties.ReadOnlyProperty
import unnamed.ScreenLauncher

class NewSuccessPaymentFragment : BaseMvpFullBottomSheetFragment<NewSuccessPaymentContract.View, NewSuccessPaymentContract.Presenter>(
    R.id.darkBg,
    R.layout.layout_bottomsheet_dialog_container_parent,
), NewSuccessPaymentContract.View {
    /**
     * Set in onCreateContentView and cleared in onDestroyView so the fragment holds no view after
     * it is destroyed; while it is null, the null-safe calls below do nothing.
     */
    private var binding: FragmentPaymentSuccessNewBinding? = null
    /**
     * Runs after the close event in onDismissed; while it stays null, dismissal only sends
     * analytics.
     */
    private var onCloseCallback: (() -> Unit)? = null

    private val analytics: AnalyticsTracker by inject()
    private val paymentData: ChooserStoreAnalyticFacade by inject()
    private val paymentState: AddSavedPayMethodExperiment by inject()
    private val priceFormatter: PriceFormatter by inject()

    // Each argument is read from the fragment's arguments and must be a String if present.
    private val referrer: String? by ReadOnlyProperty { thisRef: Fragment, _: KProperty<*> ->
        val value = thisRef.arguments?.get(ARG_REFERRER)
        // The getter runs on every access, so the bundle is read again each time with no caching.
        // A missing key or missing arguments yields null, while an Int stored under "ar" throws on
        // the first read in sendAnalyticsEvent.
        if (value != null && value !is String) {
            throw ClassCastException("Property for $ARG_REFERRER has different class type")
        }
        value as String?
    }

    private val type: String? by ReadOnlyProperty { thisRef: Fragment, _: KProperty<*> ->
        val value = thisRef.arguments?.get(ARG_TYPE)
        if (value != null && value !is String) {
            throw ClassCastException("Property for $ARG_TYPE has different class type")
        }
        value as String?
    }

    private val source: String? by ReadOnlyProperty { thisRef: Fragment, _: KProperty<*> ->
        val value = thisRef.arguments?.get(ARG_SOURCE)
        if (value != null && value !is String) {
            throw ClassCastException("Property for $ARG_SOURCE has different class type")
        }
        value as String?
    }

    private val product: String? by ReadOnlyProperty { thisRef: Fragment, _: KProperty<*> ->
        val value = thisRef.arguments?.get(ARG_PRODUCT)
        if (value != null && value !is String) {
            throw ClassCastException("Property for $ARG_PRODUCT has different class type")
        }
        value as String?
    }

    private val from: String? by ReadOnlyProperty { thisRef: Fragment, _: KProperty<*> ->
        val value = thisRef.arguments?.get(ARG_FROM)
        if (value != null && value !is String) {
            throw ClassCastException("Property for $ARG_FROM has different class type")
        }
        value as String?
    }

    /**
     * Resolved against this fragment's viewModelStore.
     */
    override val presenter: NewSuccessPaymentPresenter by viewModel()

    /**
     * This is the content layout, separate from the container layout passed to the base
     * constructor.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_payment_success_new
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onCreateContentView(view: View) {
        binding = FragmentPaymentSuccessNewBinding.bind(view)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The same experiment check picks the params in sendAnalyticsEvent, so change both places
        // together or the launched screen and the tracked params will disagree.
        binding?.buttons?.setFirstBtnOnClickListener {
            if (paymentState.isExperimentActive()) {
                ScreenLauncher.launch(context, paymentState.getPaymentMethodsParams())
            } else {
                ScreenLauncher.launch(context, paymentData.getPaymentMethodsParams())
            }
        }

        binding?.buttons?.setSecondBtnOnClickListener { dismiss() }

        // The formatted price is substituted into the format argument of the subtitle string
        // resource.
        binding?.tvSubTitle?.text = getString(R.string.success_payment_new_price, priceFormatter.getFormattedPrice())
    }

    override fun onDismissed() {
        // The event is tracked before the callback runs, so it is sent even if the callback
        // throws.
        sendAnalyticsEvent(value = "button_success_payment_close_clicked")
        onCloseCallback?.invoke()
    }

    private fun sendAnalyticsEvent(value: String) {
        val params = HashMap<String, String>()

        // These two params are constant: "debug" is always "false" and "option" is always "new".
        params["debug"] = false.toString()
        params["option"] = "new"

        // Only non-empty arguments are added. The "from" argument is checked with isNullOrBlank,
        // so a value of "  " is skipped there but would still be added as "ar".
        if (referrer.isNullOrEmpty().not()) params["ar"] = referrer.orEmpty()

        if (source.isNullOrEmpty().not()) params["source"] = source.orEmpty()

        if (type.isNullOrEmpty().not()) params["type"] = type.orEmpty()

        if (product.isNullOrEmpty().not()) params["product"] = product.orEmpty()

        if (from.isNullOrBlank().not()) params["from"] = from.orEmpty()

        // Payment params are written last, so a key such as "source" coming from them overwrites
        // the argument value. Facade values go through orEmpty, which turns a null value into "".
        if (paymentState.isExperimentActive()) {
            for (entry in paymentState.getPaymentMethodsParams()) params[entry.key] = entry.value
        } else {
            for (entry in paymentData.getPaymentMethodsParams()) params[entry.key] = entry.value.orEmpty()
        }

        analytics.track(AnalyticsEvent.Map(value, params, true, true))
    }

    companion object {

        /**
         * The argument keys match the analytics param names used in sendAnalyticsEvent, except
         * that the referrer is tracked under the same "ar" key.
         */
        private const val ARG_REFERRER = "ar"
        private const val ARG_TYPE = "type"
        private const val ARG_SOURCE = "source"
        private const val ARG_PRODUCT = "product"
        private const val ARG_FROM = "from"

        /**
         * Null arguments are still put into the bundle as null entries, which the delegated
         * properties read back as null. The sourceScreen argument is stored under "source".
         */
        fun newInstance(
            referrer: String?,
            type: String?,
            sourceScreen: String?,
            product: String?,
            from: String?
        ): Fragment {
            return NewSuccessPaymentFragment().apply {
                arguments = bundleOf(
                    Pair(ARG_REFERRER, referrer), Pair(ARG_TYPE, type), Pair(ARG_SOURCE, sourceScreen),
                    Pair(ARG_PRODUCT, product), Pair(ARG_FROM, from)
                )
            }
        }
    }
}
