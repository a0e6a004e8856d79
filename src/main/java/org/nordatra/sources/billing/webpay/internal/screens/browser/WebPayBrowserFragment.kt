/*
 * Hosts the web payment step. The fragment is built by newInstance with purchase parameters,
 * passes them to its view model, and acts on the batches of events the model emits. An
 * OpenUrlEvent opens the payment page in an external activity. A cancelled return from that
 * activity is sent back to the model. A ResultEvent is published as a fragment result for the
 * caller to read.
 */
package org.nordatra.sources.billing.webpay.internal.screens.browser

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import org.nordatra.sources.billing.paymethods.webpay.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.Outcome
import kotlin.properties.ReadOnlyProperty
import unnamed.ProductPurchase
import unnamed.observe

internal class WebPayBrowserFragment : Fragment(R.layout.fragment_web_pay) {

    // Reads the parameters stored by newInstance from the fragment arguments
    private val parameters: ProductPurchase by ReadOnlyProperty { thisRef: Fragment, _ ->
        val key = "WebPayBrowserParameters"
        // This is null when the fragment has no arguments or no entry under the key. A null value
        // then fails the cast below, so the fragment must be created through newInstance.
        val value = thisRef.arguments?.get(key)
        if (value != null && value !is ProductPurchase) {
            throw ClassCastException("Property for $key has different class type")
        }
        value as ProductPurchase
    }
    /**
     * The view model is created lazily on first use, so the parameters are read from the arguments
     * only then and handed to Koin as the injection parameter.
     */
    private val viewModel by viewModel<WebPayBrowserViewModel> { parametersOf(parameters) }

    /**
     * This is registered in a field initializer, before the fragment is created, as the activity
     * result API requires. Only RESULT_CANCELED is acted on; any other result code is ignored
     * here.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_CANCELED) {
                viewModel.onNewEvent(BrowserAction.PaymentCancelled)
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.actions.observe(viewLifecycleOwner) { batch ->
            for (event in batch) {
                // A ResultEvent is posted under the request key "WebPayBrowserTag", with the
                // result stored in "BROWSER_ARG_RESULT", where the listener for that key reads it.
                when (event) {
                    is Outcome -> when (event) {
                        // Success needs no handling on this screen.
                        Outcome.Success -> Unit
                    }
                    is BrowserEvent -> when (event) {
                        is BrowserEvent.OpenUrlEvent -> {
                            // This opens the payment URL in whatever activity handles ACTION_VIEW.
                            // Starting it through resultLauncher makes its return report to the
                            // callback above.
                            val intentData = Uri.parse(event.paymentUrl)
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.data = intentData
                            resultLauncher.launch(intent)
                        }
                        is BrowserEvent.ResultEvent -> setFragmentResult(
                            "WebPayBrowserTag",
                            bundleOf("BROWSER_ARG_RESULT" to event.result)
                        )
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Stores the parameters under the same key the parameters delegate reads. bundleOf accepts
         * only types a Bundle can hold.
         */
        fun newInstance(parameters: ProductPurchase): WebPayBrowserFragment {
            return WebPayBrowserFragment().apply {
                arguments = bundleOf(
                    "WebPayBrowserParameters" to parameters
                )
            }
        }
    }
}
