/*
 * Shows a full-screen bottom sheet that offers to finish a failed payment on a website.
 * newInstance packs the URL, fail reason and analytics params into the fragment arguments, and the
 * delegated properties read them back for the presenter that Koin builds. The View methods let the
 * presenter set the description, close the sheet or arm goPayOnSite, which only stores an action
 * that opens the link once the sheet is dismissed.
 */
package org.nordatra.app.failedScreenPayment.payOnSite

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import java.io.Serializable
import kotlin.reflect.KProperty
import org.nordatra.app.R
import org.nordatra.app.databinding.FragmentPayOnSiteNewBinding
import org.nordatra.base.mvp.BaseMvpFullBottomSheetFragment
import org.nordatra.base.utils.ext.BundleExtractorDelegate
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Reads a fragment argument by [key] (or by the property name), falling back to [defaultValue].
 */
private inline fun <reified T> args(key: String? = null, defaultValue: T? = null) =
    BundleExtractorDelegate { thisRef: Fragment, property: KProperty<*> ->
        val bundleKey = key ?: property.name
        // A missing key or a stored null falls back to defaultValue, and with no default the
        // result stays null.
        val result = thisRef.arguments?.get(bundleKey) ?: defaultValue
        if (result != null && result !is T) {
            throw ClassCastException("Property for $bundleKey has different class type")
        }
        result as T
    }

internal class PayOnSiteFragment :
    BaseMvpFullBottomSheetFragment<PayOnSiteContract.View, PayOnSiteContract.Presenter>(),
    PayOnSiteContract.View {

    companion object {

        private const val ARG_URL = "url"
        private const val ARG_PARAMS = "analytics_params"
        private const val ARG_REASON = "reason"

        fun newInstance(
            url: String,
            paymentFailReason: PaymentFailReason,
            paymentAnalyticsParams: Map<String, String>
        ) = PayOnSiteFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_URL, url)
                // This cast throws if PaymentFailReason is not Serializable.
                putSerializable(ARG_REASON, paymentFailReason as Serializable)
                putSerializable(ARG_PARAMS, HashMap(paymentAnalyticsParams))
            }
        }
    }

    private lateinit var binding: FragmentPayOnSiteNewBinding

    private val sitePurchaseUrl by args<String>(ARG_URL)
    private val analyticsParams by args<HashMap<String, String>>(ARG_PARAMS)
    private val paymentFailReason by args<PaymentFailReason>(ARG_REASON)

    private var doOnDismiss: (() -> Unit)? = null

    /**
     * The arguments are read when the presenter is first created, so they must already be set, as
     * newInstance does.
     */
    override val presenter: PayOnSitePresenter by viewModel {
        parametersOf(
            sitePurchaseUrl,
            analyticsParams,
            paymentFailReason
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.buttons.setFirstBtnOnClickListener { presenter.onPayOnSiteClicked() }
        // This dismisses without telling the presenter, so no link opens.
        binding.buttons.setSecondBtnOnClickListener { dismiss() }
    }

    override fun goPayOnSite(url: String) {
        val activity = requireActivity()
        // The activity is taken now, while the fragment is attached, because requireActivity
        // throws after the fragment is detached.
        doOnDismiss = {
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(url)
                })
            } catch (e: ActivityNotFoundException) {
                // If no installed app can open the URL, the failure is only logged.
                Log.w("PayOnSiteFragment", "No activity found to open the pay on site link", e)
            }
        }
    }

    override fun onCreateContentView(view: View) {
        binding = FragmentPayOnSiteNewBinding.bind(view)
    }

    override fun showDescription(reason: PaymentFailReason) {
        binding.description.text = getString(reason.description)
    }

    override fun close() {
        dismiss()
    }

    override fun getLayoutId(): Int = R.layout.fragment_pay_on_site_new

    override fun onDismissed() {
        // doOnDismiss stays null unless goPayOnSite has run, so an ordinary dismiss does nothing
        // here.
        doOnDismiss?.invoke()
    }
}
