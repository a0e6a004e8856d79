/*
 * Shows a full-screen bottom sheet after a successful web subscription payment and sends analytics
 * events when the user taps the next button and when the sheet is dismissed. The five optional
 * strings given to newInstance are stored in the fragment arguments and read back through the args
 * delegate. track copies only the non-blank ones into the event parameters. The binding is created
 * in onCreateContentView and used in onViewCreated, so the base class must call
 * onCreateContentView first or the lateinit access throws.
 */
package org.nordatra.app.activityes.success_screen

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.analytics.domain.model.AnalyticsSystem
import org.nordatra.app.R
import org.nordatra.app.databinding.FragmentWebpaySuccessSubscriptionBinding
import org.nordatra.base.mvp.BaseMvpFullBottomSheetFragment
import org.nordatra.base.utils.ext.BundleExtractorDelegate
import org.nordatra.uikit.extensions.setThrottleOnClickListener
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.reflect.KProperty

// Reads a fragment argument by key (or the property name), failing if it has another type
private inline fun <reified T> args(key: String? = null, defaultValue: T? = null) =
    BundleExtractorDelegate { thisRef: Fragment, property: KProperty<*> ->
        val argKey = key ?: property.name
        // Falls back to defaultValue when there is no arguments bundle or the key holds no value;
        // with the defaults used here that gives null.
        val result = thisRef.arguments?.get(argKey) ?: defaultValue
        // A null result skips the type check, so a missing argument yields null instead of an
        // exception.
        if (result != null && result !is T) {
            throw ClassCastException("Property for $argKey has different class type")
        }
        result as T?
    }

class WebPaySuccessSubscriptionFragment: BaseMvpFullBottomSheetFragment<WebPaySuccessSubscriptionContract.View, WebPaySuccessSubscriptionContract.Presenter>(), WebPaySuccessSubscriptionContract.View {

    companion object {
        private const val ARG_AR = "ar"
        private const val ARG_TYPE = "type"
        private const val ARG_SOURCE = "source"
        private const val ARG_PRODUCT = "product"
        private const val ARG_FROM = "from"

        /**
         * Any argument may be null; the null is stored under its key and read back as null by the
         * matching property.
         */
        fun newInstance(referrer: String?, type: String?, source:String?, product: String?, from: String?): Fragment {
            return WebPaySuccessSubscriptionFragment().apply {
                arguments = bundleOf(
                    ARG_AR to referrer,
                    ARG_TYPE to type,
                    ARG_SOURCE to source,
                    ARG_PRODUCT to product,
                    ARG_FROM to from
                     )
            }
        }
    }

    private val analytics: AnalyticsTracker by inject()
    private val referrer by args<String>(ARG_AR)
    private val type by args<String>(ARG_TYPE)
    private val source by args<String>(ARG_SOURCE)
    private val product by args<String>(ARG_PRODUCT)
    private val from by args<String>(ARG_FROM)

    override val presenter: WebPaySuccessSubscriptionPresenter by viewModel()
    private lateinit var binding: FragmentWebpaySuccessSubscriptionBinding

    private var doOnDismiss: (() -> Unit)? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_webpay_success_subscription
    }

    override fun onCreateContentView(view: View) {
        binding = FragmentWebpaySuccessSubscriptionBinding.bind(view)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnNext.setThrottleOnClickListener {
            track("web_success_payment_screen_next")
            dismiss()
        }
    }

    /**
     * Sends the close event first, then runs the optional callback if one is set.
     */
    override fun onDismissed() {
        track("web_success_payment_screen_close")
        doOnDismiss?.invoke()
    }

    private fun track(action: String) {
        val params = mutableMapOf<String, String>()
        // Every event carries debug=false, and the other keys appear only when their argument is
        // non-blank. For example, with source "email" and the rest null, the parameters are
        // {debug=false, source=email}.
        params["debug"] = "false"
        addExtra(params, referrer, "ar")
        addExtra(params, source, "source")
        addExtra(params, type, "type")
        addExtra(params, product, "product")
        addExtra(params, from, "from")

        val event = AnalyticsEvent.Map(
            action = action,
            additionalData = params,
        )
        // The same event goes to both listed analytics systems.
        analytics.track(event, listOf(AnalyticsSystem.FMK_ANALYTICS, AnalyticsSystem.FIREBASE))
    }

    private fun addExtra(extras: MutableMap<String, String>, source: String?, key: String) {
        // Null, empty and whitespace-only values leave the map unchanged. The parameter named
        // source shadows the property of the same name.
        val value = source?.takeIf(String::isNotBlank)
        if (value != null) {
            extras[key] = value
        }
    }

}
