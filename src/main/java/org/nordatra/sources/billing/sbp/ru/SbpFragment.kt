/*
 * Runs the SBP checkout steps without UI logic of its own: it observes batches of events from a
 * Koin-resolved view model, launches the SDK's tokenization or confirmation activity, and sends
 * each activity result back as an SbpAction. A Finished effect is published as a fragment result
 * under the key "SbpFragment", with the result stored in "ARG_RESULT", where
 * SbpPaymentMethod.createState reads it. The view model gets this fragment's SbpParameters, taken
 * from its arguments, as its construction parameter.
 */
package org.nordatra.sources.billing.sbp.ru

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import java.math.BigDecimal
import java.util.Currency
import org.nordatra.sources.billing.paymethods.sbp.ru.R
import ru.evtatia.sdk.kassa.payments.Checkout
import ru.evtatia.sdk.kassa.payments.checkoutParameters.Amount
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentMethodType
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters
import ru.evtatia.sdk.kassa.payments.checkoutParameters.SavePaymentMethod
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import org.koin.core.parameter.parametersOf
import unnamed.Outcome
import unnamed.SbpParameters
import unnamed.observe

class SbpFragment : Fragment(R.layout.fragment_sbp) {

    companion object Factory {
        /**
         * Arguments must be set here because the parameters property reads them on access and
         * throws when they are missing.
         */
        fun newInstance(parameters: SbpParameters): SbpFragment {
            return SbpFragment().apply {
                arguments = bundleOf("ARG_PARAMETERS" to parameters)
            }
        }
    }

    /**
     * Read again on every access; in this class only the view model factory lambda uses it.
     */
    private val parameters: SbpParameters by ArgumentDelegate<SbpParameters, SbpParameters>("ARG_PARAMETERS")
    /**
     * Created on first access; NONE skips locking, so the first access must come from a single
     * thread.
     */
    private val viewModel: SbpViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        ViewModelResolver<SbpViewModel>(this, null, FragmentProvider(this), null) { parametersOf(parameters) },
    )

    /**
     * Both launchers are field initializers because the Activity Result API requires registration
     * before the fragment is created; registering later throws.
     */
    private val tokenizeLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onTokenizationResult(it) }

    private val confirmationLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onConfirmationResult(it) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each emission is a collection of events handled in order, and it may mix Outcome and
        // SbpEffect values.
        viewModel.actions.observe(viewLifecycleOwner) { events ->
            events.forEach {
                when (it) {
                    is Outcome -> when (it) {
                        Outcome.Success -> Unit
                    }

                    is SbpEffect -> when (it) {
                        is SbpEffect.StartPayment -> launchTokenization(
                            title = it.title,
                            amount = it.amount,
                            isSubscription = it.isSubscription,
                            mobileSdkKey = it.mobileSdkKey,
                            shopId = it.shopId
                        )

                        is SbpEffect.Finished -> setFragmentResult(
                            "SbpFragment",
                            bundleOf("ARG_RESULT" to it.result)
                        )

                        is SbpEffect.OpenConfirmation -> launchConfirmation(
                            redirectTo = it.redirectTo,
                            mobileSdkKey = it.mobileSdkKey,
                            shopId = it.shopId,
                        )
                    }
                }
            }
        }
    }

    private fun launchTokenization(
        title: String,
        amount: Double,
        isSubscription: Boolean,
        mobileSdkKey: String,
        shopId: String,
    ) {
        val paymentMethodTypes = setOf(PaymentMethodType.SBP)
        // BigDecimal.valueOf uses the Double's shortest decimal string, so 199.9 stays 199.9
        // instead of the long binary expansion that new BigDecimal(199.9) gives; the currency is
        // always rubles.
        val amountObj = Amount(BigDecimal.valueOf(amount), Currency.getInstance("RUB"))
        // Subscriptions turn on saving the payment method; all other purchases turn it off.
        val savePaymentMethod =
            if (isSubscription) SavePaymentMethod.ON else SavePaymentMethod.OFF
        val paymentParams = PaymentParameters(
            amount = amountObj,
            title = title,
            subtitle = title,
            clientApplicationKey = mobileSdkKey,
            shopId = shopId,
            savePaymentMethod = savePaymentMethod,
            paymentMethodTypes = paymentMethodTypes
        )
        val intent = Checkout.createTokenizeIntent(requireContext(), paymentParams)
        tokenizeLauncher.launch(intent)
    }

    private fun launchConfirmation(
        redirectTo: String,
        mobileSdkKey: String,
        shopId: String,
    ) {
        // Confirmation reuses the SDK key and shop id from the effect and is fixed to the SBP
        // method.
        val intent = Checkout.createConfirmationIntent(
            requireContext(),
            redirectTo,
            PaymentMethodType.SBP,
            mobileSdkKey,
            shopId
        )
        confirmationLauncher.launch(intent)
    }

    private fun onTokenizationResult(result: ActivityResult) {
        // Ok and canceled are worked out separately, so any other result code leaves both false;
        // the token is null when no data came back or createTokenizationResult returned null.
        val resultOk = result.resultCode == Activity.RESULT_OK
        val paymentToken = result.data?.let {
            val tokenizationResult = Checkout.createTokenizationResult(it)
            tokenizationResult?.paymentToken
        }
        viewModel.onEvent(
            /* action = */ SbpAction.TokenizationOutcome(
                isResultOk = resultOk,
                isResultCanceled = result.resultCode == Activity.RESULT_CANCELED,
                paymentToken = paymentToken,
            )
        )
    }

    private fun onConfirmationResult(result: ActivityResult) {
        // Only RESULT_OK counts as confirmed; a cancel or any other code reports false.
        viewModel.onEvent(
            /* action = */ SbpAction.ConfirmationResult(result.resultCode == Activity.RESULT_OK)
        )
    }
}
