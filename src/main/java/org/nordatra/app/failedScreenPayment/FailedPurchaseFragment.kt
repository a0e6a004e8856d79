/*
 * Shows a full-screen bottom sheet for a failed payment, built from a purchase URL, analytics
 * parameters and a subscription flag stored as fragment arguments. The URL and parameters are read
 * back lazily and passed to a presenter obtained through Koin. The view forwards button clicks and
 * back presses to the presenter, which calls back through goPayOnSite, close and
 * sendBackToActivity. Choosing to pay on the site stores a browser launch that runs on dismissal
 * in place of the presenter's own dismissal handling.
 */
package org.nordatra.app.failedScreenPayment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import kotlin.reflect.KProperty
import org.nordatra.app.R
import org.nordatra.app.databinding.FragmentPaymentFailedNewBinding
import org.nordatra.base.mvp.BaseMvpFullBottomSheetFragment
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.base.utils.CrashUtils
import org.nordatra.base.utils.ext.BundleExtractorDelegate
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Контроллер экрана c ошибкой оплаты
 */
class FailedPurchaseFragment :
    BaseMvpFullBottomSheetFragment<FailedPurchaseContract.View, FailedPurchaseContract.Presenter>(),
    FailedPurchaseContract.View {

    companion object {
        private const val TAG = "PaymentFailed"
        private const val ARG_URL = "url"
        private const val ARG_PARAMS = "analytics_params"
        private const val ARG_SUBSCRIPTION = "subscription"

        fun newInstance(url: String, analyticsParams: Map<String, String>, isSubscription: Boolean): Fragment =
            FailedPurchaseFragment().also {
                it.arguments = bundleOf(
                    ARG_URL to url,
                    ARG_PARAMS to HashMap(analyticsParams),
                    ARG_SUBSCRIPTION to isSubscription
                )
            }

        @JvmStatic
        fun show(
            activity: FragmentActivity,
            url: String,
            analyticsParams: Map<String, String>,
            isSubscription: Boolean
        ) {
            // commitAllowingStateLoss lets the sheet be added even after the activity has saved
            // its state, though such a transaction can be lost on restore.
            activity.supportFragmentManager
                .beginTransaction()
                .add(android.R.id.content, newInstance(url, analyticsParams, isSubscription), TAG)
                .commitAllowingStateLoss()
        }
    }

    private val sitePurchaseUrl: String by BundleExtractorDelegate { thisRef: Fragment, _: KProperty<*> ->
        val value = thisRef.arguments?.get(ARG_URL)
        // A missing argument passes this check, but the cast to a non-null String below then
        // throws.
        if (value != null && value !is String) {
            throw ClassCastException("Property for $ARG_URL has different class type")
        }
        value as String
    }

    @Suppress("UNCHECKED_CAST")
    private val analyticsParams: HashMap<String, String> by BundleExtractorDelegate { thisRef: Fragment, _: KProperty<*> ->
        val value = thisRef.arguments?.get(ARG_PARAMS)
        if (value != null && value !is HashMap<*, *>) {
            throw ClassCastException("Property for $ARG_PARAMS has different class type")
        }
        value as HashMap<String, String>
    }

    /**
     * The URL and parameters reach the presenter in this order; the lambda reads the arguments
     * only when the presenter is first accessed.
     */
    override val presenter by viewModel<FailedPurchasePresenter> {
        parametersOf(
            sitePurchaseUrl,
            analyticsParams
        )
    }

    private lateinit var binding: FragmentPaymentFailedNewBinding

    private var doOnDismiss: (() -> Unit)? = null

    override fun onCreateContentView(view: View) {
        binding = FragmentPaymentFailedNewBinding.bind(view)
    }

    override fun getLayoutId(): Int = R.layout.fragment_payment_failed_new

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.buttons.setFirstBtnOnClickListener {
            presenter.onPayOnSiteClicked()
        }
        binding.buttons.setSecondBtnOnClickListener {
            dismiss()
        }
        // Bound to viewLifecycleOwner, so the callback is removed with the view; while enabled it
        // takes every back press and hands it to the presenter.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    presenter.onBackPressed()
                }
            })
    }

    override fun onDismissed() {
        // A stored action from goPayOnSite replaces the presenter's onDismissed entirely, so
        // dismissing after choosing the site only opens the URL.
        val listener = doOnDismiss
        if (listener != null)
            doOnDismiss?.invoke()
        else
            presenter.onDismissed()
    }

    override fun sendBackToActivity() {
        parentFragmentManager
            .beginTransaction()
            .remove(this)
            .commitAllowingStateLoss()

        // The back press is forwarded only when the host is MainActivity, after this fragment has
        // been removed.
        if (activity is MainActivity)
            activity?.onBackPressed()
    }

    override fun goPayOnSite(url: String) {
        val activity = requireActivity()
        // Opening the URL is deferred until dismissal; if startActivity throws, for example when
        // no app can handle the URL, the exception is logged instead of crashing.
        doOnDismiss = {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            try {
                activity.startActivity(intent)
            } catch (e: Exception) {
                CrashUtils.logException(e)
            }
        }
    }

    override fun close() {
        dismiss()
    }
}
