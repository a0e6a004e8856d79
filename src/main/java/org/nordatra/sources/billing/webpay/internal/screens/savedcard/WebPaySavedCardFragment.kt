/*
 * Hosts the saved-card payment step. It builds its view model from the SavedCardArgs stored in its
 * arguments, then handles batches of commands the view model emits. Open-page commands show a
 * WebPayFragment or a bottom sheet in the child fragment manager. The results those children post
 * back become SavedCardAction values sent to viewModel.onEvent. A ResultReceived command passes
 * the payment result to the parent, and the fragment must be created through newInstance, since
 * reading its parameters throws otherwise.
 */
package org.nordatra.sources.billing.webpay.internal.screens.savedcard

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentResultListener
import androidx.fragment.app.setFragmentResult
import org.nordatra.sources.billing.paymethods.webpay.R
import org.nordatra.sources.billing.webpay.activity.WebPayFragment
import org.nordatra.sources.billing.webpay.activity.WebPayResult
import org.nordatra.sources.billing.webpay.internal.screens.bottomsheet.WebPayBottomSheetFragment
import org.nordatra.sources.billing.webpay.internal.screens.bottomsheet.WebPayBottomSheetResult
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.Outcome
import unnamed.SavedCardArgs
import unnamed.WebPayBottomSheetParams
import unnamed.observe
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class WebPaySavedCardFragment() : Fragment(R.layout.web_pay_default_fragment) {

    /**
     * Read afresh from the arguments on every access, and throws IllegalArgumentException when
     * newInstance was not used.
     */
    private val parameters by ArgumentDelegate("ARG_PARAMETERS")

    /**
     * Created lazily on first use, so the argument lookup happens when onViewCreated first touches
     * viewModel.actions.
     */
    private val viewModel: WebPaySavedCardViewModel by viewModel {
        parametersOf(parameters)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Uses the same string that the WebPayFragment is shown under as its tag. Tied to
        // viewLifecycleOwner, it is dropped when the view is destroyed and set again in the next
        // onViewCreated.
        childFragmentManager.setFragmentResultListener(Companion.WEB_PAY_RESULT_KEY, viewLifecycleOwner) { _, bundle ->
            // The typed lookup is only available from API 33 on
            val result = if (Build.VERSION.SDK_INT >= 33) {
                bundle.getParcelable("WebPayBottomSheetFragmentResult", WebPayResult::class.java)
            } else {
                bundle.getParcelable<WebPayResult>("WebPayBottomSheetFragmentResult")
            }
            // A missing bundle entry gives a null result, which falls to OnResultNotOk just like
            // any code other than SUCCESS or CANCELED.
            viewModel.onEvent(
                when (result?.result) {
                    WebPayResult.ResultCode.SUCCESS -> SavedCardAction.OnSuccess
                    WebPayResult.ResultCode.CANCELED -> SavedCardAction.OnCanceledByUser
                    else -> SavedCardAction.OnResultNotOk
                }
            )
        }

        // Commands in one batch are handled in list order, so a result and a page opening run in
        // the order the view model queued them.
        viewModel.actions.observe(viewLifecycleOwner) { batch ->
            batch.forEach {
                when (it) {
                    is Outcome -> if (it == Outcome.Success) {}
                    is SavedCardEvent -> when (it) {
                        is SavedCardEvent.ResultReceived -> {
                            // The parent must listen for request key WebPaySavedCardFragment and
                            // read the value under ARG_RESULT.
                            setFragmentResult("WebPaySavedCardFragment", bundleOf("ARG_RESULT" to it.result))
                        }

                        is SavedCardEvent.OpenUrl -> {
                            WebPayFragment.create(it.url, it.contractId)
                                .show(childFragmentManager, Companion.WEB_PAY_RESULT_KEY)
                        }

                        is SavedCardEvent.OpenUrlWithParams -> {
                            // Unlike OpenUrl, the parameter map travels inside
                            // WebPayBottomSheetParams, and the answer is read by
                            // BottomSheetResultListener instead of the listener set at the top.
                            WebPayBottomSheetFragment.create(
                                WebPayBottomSheetParams(
                                    url = it.url,
                                    contractId = it.contractId,
                                    params = it.params
                                )
                            ).show(
                                childFragmentManager,
                                "WebPayBottomSheetFragment",
                            )
                            // The sheet answers in the fragment manager it is shown in, under its
                            // tag. Registering again for that key replaces the earlier listener.
                            childFragmentManager.setFragmentResultListener(
                                "WebPayBottomSheetFragment",
                                viewLifecycleOwner,
                                BottomSheetResultListener(this@WebPaySavedCardFragment),
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps the bottom sheet's status the same way the WebPayFragment listener maps its code:
     * SUCCESS and CANCELED map directly, and a null entry or any other status becomes
     * OnResultNotOk. It keeps the fragment to reach its private viewModel.
     */
    private class BottomSheetResultListener(
        private val fragment: WebPaySavedCardFragment,
    ) : FragmentResultListener {

        override fun onFragmentResult(requestKey: String, bundle: Bundle) {
            val result: WebPayBottomSheetResult? = if (Build.VERSION.SDK_INT >= 33) {
                bundle.getParcelable("WebPayBottomSheetFragmentResult", WebPayBottomSheetResult::class.java)
            } else {
                bundle.getParcelable("WebPayBottomSheetFragmentResult")
            }
            fragment.viewModel.onEvent(
                when (result?.result) {
                    WebPayBottomSheetResult.ResultStatus.SUCCESS -> SavedCardAction.OnSuccess
                    WebPayBottomSheetResult.ResultStatus.CANCELED -> SavedCardAction.OnCanceledByUser
                    else -> SavedCardAction.OnResultNotOk
                }
            )
        }
    }

    companion object {
        private const val WEB_PAY_RESULT_KEY = "WebPayFragment"

        /**
         * Stores the args under ARG_PARAMETERS, the key the parameters delegate reads.
         */
        fun newInstance(parameters: SavedCardArgs) = WebPaySavedCardFragment().apply {
            arguments = bundleOf("ARG_PARAMETERS" to parameters)
        }
    }

    private class ArgumentDelegate(private val key: String) : ReadOnlyProperty<Fragment, SavedCardArgs> {
        override fun getValue(thisRef: Fragment, property: KProperty<*>): SavedCardArgs {
            val arguments = thisRef.arguments
            if (arguments != null) {
                // The typed lookup is only available from API 33 on
                val parcelable: Parcelable? = if (Build.VERSION.SDK_INT >= 33) {
                    arguments.getParcelable(key, SavedCardArgs::class.java)
                } else {
                    arguments.getParcelable(key)
                }
                if (parcelable != null) {
                    // Below API 33 the value is read untyped, so a Parcelable of another class
                    // fails here with ClassCastException.
                    return parcelable as SavedCardArgs
                }
            }
            // Reached when the fragment has no arguments or nothing is stored under the key.
            throw IllegalArgumentException("No arguments for key $key")
        }
    }
}
