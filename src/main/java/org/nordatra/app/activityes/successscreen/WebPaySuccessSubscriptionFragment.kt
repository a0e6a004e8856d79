/*
 * Shows the web payment success bottom sheet and reports its next and close actions to analytics.
 * The factory packs five optional strings into the arguments bundle, and delegated properties read
 * each one back by key when it is accessed. trackEvent copies the non-blank values into the event
 * extras. The view binding exists from bindViewBinding until onDestroyView, and onViewCreated
 * tells the presenter the screen was shown and wires the next button to track and dismiss.
 */
package org.nordatra.app.activityes.successscreen

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.R
import org.nordatra.base.mvp.BaseMvpFullBottomSheetFragment
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.Analytics
import unnamed.ArgumentDelegate
import unnamed.WebPaySuccessSubscriptionBinding
import unnamed.WebPaySuccessSubscriptionScreen
import unnamed.onClick

class WebPaySuccessSubscriptionFragment : BaseMvpFullBottomSheetFragment<WebPaySuccessSubscriptionScreen.Presenter<WebPaySuccessSubscriptionScreen.ViewModel, WebPaySuccessSubscriptionScreen.Event>, WebPaySuccessSubscriptionScreen.ViewModel>(2131428117, 2131624561) {

    /**
     * This is null outside the view's lifetime; it is cleared in onDestroyView so the fragment
     * holds no view references afterwards.
     */
    private  var binding: WebPaySuccessSubscriptionBinding? = null

    private var onCloseCallback: (() -> Unit)? = null

    override fun createViewModel(): WebPaySuccessSubscriptionScreen.ViewModel {
        return viewModel
    }

    override fun getLayoutRes(): Int {
        return R.layout.web_pay_success_subscription_fragment
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        presenter.onScreenShown()

        // This needs bindViewBinding to have run already; if binding is still null, no listener is
        // attached.
        binding?.nextButton?.onClick {
            trackEvent("web_success_payment_screen_next")
            dismiss()
        }
    }

    override fun bindViewBinding(view: View) {
        binding = WebPaySuccessSubscriptionBinding.bind(view)
    }

    override fun onDismissed() {
        trackEvent("web_success_payment_screen_close")
        onCloseCallback?.invoke()
    }

    /**
     * Each delegate reads the bundle when accessed, so these are only valid once the factory's
     * arguments are set.
     */
    private val referrer: String? by argument("ar")
    private val type: String? by argument("type")
    private val source: String? by argument("source")
    private val product: String? by argument("product")
    private val from: String? by argument("from")

    /**
     * Koin resolves this on first use, which happens in onViewCreated.
     */
    private val presenter: WebPaySuccessSubscriptionScreen.Presenter<WebPaySuccessSubscriptionScreen.ViewModel, WebPaySuccessSubscriptionScreen.Event> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<WebPaySuccessSubscriptionScreen.Presenter<WebPaySuccessSubscriptionScreen.ViewModel, WebPaySuccessSubscriptionScreen.Event>>()
    }

    private val analytics: Analytics by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<Analytics>()
    }

    private val viewModel: WebPaySuccessSubscriptionScreen.ViewModel by viewModel()

    private fun trackEvent(
        action: String
    ) {
        // For example, referrer "push", source " " and type null give the extras {debug=false,
        // ar=push}.
        val extras = mutableMapOf<String, String>().apply {
            put("debug", false.toString())

            putIfNotBlank("ar", referrer)
            putIfNotBlank("source", source)
            putIfNotBlank("type", type)
            putIfNotBlank("product", product)
            putIfNotBlank("from", from)
        }
        analytics.track(
            AnalyticsEvent.Map(
                action = action,
                extras = extras,
                useForFirebase = true,
                useForInternal = true,
            )
        )
    }

    private fun MutableMap<String, String>.putIfNotBlank(
        key: String,
        value: String?
    ) {
        // Null, empty or whitespace-only values are left out, and any earlier entry for the key
        // stays.
        if (!value.isNullOrBlank()) put(key, value)
    }

    companion object Factory {
        fun create(
            referrer: String?,
            type: String?,
            source: String?,
            product: String?,
            from: String?
        ): Fragment = WebPaySuccessSubscriptionFragment().apply {
            // Null parameters are stored as null entries, which the delegates read back as their
            // null default.
            arguments = bundleOf(
                "ar" to referrer,
                "type" to type,
                "source" to source,
                "product" to product,
                "from" to from,
            )
        }
    }
}

// Reads a String fragment argument; the property name is the key when none is given.
private fun argument(key: String?, default: String? = null) =
    ArgumentDelegate { thisRef: Fragment, property: KProperty<*> ->
        val name = key ?: property.name
        // If the arguments are missing, or the key is absent or null, the default is used.
        val value = thisRef.arguments?.get(name) ?: default
        // A value of a different type fails here with a message naming the key, not at the cast.
        if (value != null && value !is String) {
            throw ClassCastException("Property for $name has different class type")
        }
        value as String?
    }
