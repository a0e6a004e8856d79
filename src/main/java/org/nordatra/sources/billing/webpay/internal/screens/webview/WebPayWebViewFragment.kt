/*
 * Runs a web payment screen in which view-model events open child fragments. A ShowPaymentSheet
 * event opens a WebPayFragment, and a ShowBottomSheet event opens a WebPayBottomSheetFragment.
 * Each child's fragment result is mapped to a WebPayWebViewResult and passed back to the view
 * model. When the view model emits a final PaymentResult, the fragment forwards it to its parent
 * through setFragmentResult. The ProductPurchase input comes from arguments set by create and is
 * also passed to the Koin view model. Listeners are bound to the view lifecycle, so results that
 * arrive while the view is stopped are held until it starts again.
 */
package org.nordatra.sources.billing.webpay.internal.screens.webview

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentResultListener
import androidx.fragment.app.setFragmentResult
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import org.nordatra.sources.billing.paymethods.webpay.R
import org.nordatra.sources.billing.webpay.activity.WebPayFragment
import org.nordatra.sources.billing.webpay.activity.WebPayResult
import org.nordatra.sources.billing.webpay.internal.screens.bottomsheet.WebPayBottomSheetFragment
import org.nordatra.sources.billing.webpay.internal.screens.bottomsheet.WebPayBottomSheetResult
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.CommonIntent
import unnamed.ProductPurchase
import unnamed.WebPayBottomSheetParams
import unnamed.observe

internal class WebPayWebViewFragment : Fragment(R.layout.fragment_web_pay) {

    //Параметры экрана берутся из аргументов фрагмента
    private val parameters: ProductPurchase by ReadOnlyProperty { thisRef: Fragment, _: KProperty<*> ->
        val key = "WebPayFragmentParameters"
        // The untyped Bundle.get is deprecated, so the warning is suppressed.
        @Suppress("DEPRECATION")
        val value = thisRef.arguments?.get(key)
        // Any non-null value of the wrong type fails here with a clear message.
        if (value != null && value !is ProductPurchase) {
            throw ClassCastException("Property for $key has different class type")
        }
        // A missing argument reaches this cast as null and throws, so the fragment must be built
        // through create.
        value as ProductPurchase
    }
    /**
     * The view model is created lazily on first access and receives the ProductPurchase as its
     * constructor parameter.
     */
    private val viewModel by viewModel<WebPayWebViewViewModel> {
        parametersOf(parameters)
    }

    /**
     * Handles the WebPayFragment result. The result is read as a WebPayResult under the bottom
     * sheet's bundle key.
     */
    private fun onSheetResult(requestKey: String, bundle: Bundle) {
        // API 33 added the typed getParcelable overload. Older versions need the deprecated
        // reified form.
        val result = if (Build.VERSION.SDK_INT >= 33) {
            bundle.getParcelable("WebPayBottomSheetFragmentResult", WebPayResult::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable<WebPayResult>("WebPayBottomSheetFragmentResult")
        }
        // A missing or unreadable result gives null here and falls through to ResultNotOk.
        when (result?.result) {
            WebPayResult.ResultCode.SUCCESS -> viewModel.onNewEvents(WebPayWebViewResult.Success(result.contractId))

            WebPayResult.ResultCode.CANCELED -> {
                viewModel.onNewEvents(WebPayWebViewResult.ResultCanceled)
            }

            else -> viewModel.onNewEvents(WebPayWebViewResult.ResultNotOk)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The request key matches the tag used when WebPayFragment is shown, which ties results to
        // that child.
        childFragmentManager.setFragmentResultListener(
            "WebPayFragment",
            viewLifecycleOwner,
            ::onSheetResult
        )
        // Registers the bottom sheet listener up front, so a result from a sheet that survived
        // recreation is still received.
        childFragmentManager.setFragmentResultListener(
            "WebPayBottomSheetFragment",
            viewLifecycleOwner,
            BottomSheetResultListener(fragment = this)
        )

        // Each emission is a batch of actions, and they are handled in order.
        viewModel.actions.observe(viewLifecycleOwner) { batch ->
            for (action in batch) {
                when (action) {
                    is CommonIntent -> when (action) {
                        // Empty is a no-op intent and needs no handling.
                        CommonIntent.Empty -> Unit
                    }

                    is WebPayWebViewEvent -> when (action) {
                        is WebPayWebViewEvent.ShowPaymentSheet -> {
                            WebPayFragment.create(
                                action.paymentUrl,
                                action.contractId
                            ).show(childFragmentManager, "WebPayFragment")
                        }

                        is WebPayWebViewEvent.PaymentResult -> {
                            // The result is published on the parent fragment manager under
                            // WEB_PAY_WEB_VIEW_REQUEST_KEY, so the host receives PaymentResult2
                            // under WEB_PAY_WEB_VIEW_ARG_RESULT.
                            setFragmentResult(
                                WEB_PAY_WEB_VIEW_REQUEST_KEY,
                                bundleOf(WEB_PAY_WEB_VIEW_ARG_RESULT to action.result)
                            )
                        }

                        is WebPayWebViewEvent.ShowBottomSheet -> {
                            val websbParams = WebPayBottomSheetParams(
                                action.paymentUrl,
                                action.contractId,
                                action.params,
                            )
                            WebPayBottomSheetFragment.create(websbParams).show(childFragmentManager, "WebPayBottomSheetFragment")
                            // Registering again for the same key replaces the listener set in
                            // onViewCreated.
                            childFragmentManager.setFragmentResultListener(
                                "WebPayBottomSheetFragment",
                                viewLifecycleOwner,
                                BottomSheetResultListener(fragment = this)
                            )
                        }
                    }
                }
            }
        }
    }

    companion object {

        /**
         * The argument key must match the one the parameters delegate reads.
         */
        fun create(googleParameters: ProductPurchase) = WebPayWebViewFragment().apply {
            this.arguments = bundleOf("WebPayFragmentParameters" to googleParameters)
        }
    }

    //Это листенер для результата, полученного из фрагмента, отвечающего за окренее окно
    class BottomSheetResultListener(private val fragment: WebPayWebViewFragment):
        FragmentResultListener {
        /**
         * Maps the bottom sheet status to a view-model result: SUCCESS carries the contract id,
         * CANCELED maps to ResultCanceled, and anything else, including null, maps to ResultNotOk.
         */
        override fun onFragmentResult(requestKey: String, result: Bundle) {
            val websbResult = if (Build.VERSION.SDK_INT >= 33) {
                result.getParcelable("WebPayBottomSheetFragmentResult", WebPayBottomSheetResult::class.java)
            } else {
                @Suppress("DEPRECATION")
                result.getParcelable<WebPayBottomSheetResult>("WebPayBottomSheetFragmentResult")
            }
            when (websbResult?.result) {
                WebPayBottomSheetResult.ResultStatus.SUCCESS ->
                    fragment.viewModel.onNewEvents(WebPayWebViewResult.Success(contractId = websbResult.contractId))

                WebPayBottomSheetResult.ResultStatus.CANCELED -> {
                    fragment.viewModel.onNewEvents(WebPayWebViewResult.ResultCanceled)
                }

                else -> fragment.viewModel.onNewEvents(WebPayWebViewResult.ResultNotOk)
            }
        }
    }

}
