package unnamed

import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONObject

/**
 * Whether a purchase is being processed (the parent screen holds its paywalls meanwhile) and the
 * payment parameters saved with the last one (PurchaseInteractorImpl's "payment_params", a JSON
 * object of strings; only payment_method and payment_methods unless all are asked). That
 * implementer stays out (its PurchaseInteractor and store classes are not built), so this holds the
 * two members the built callers read.
 */
class PurchaseProcessingProvider(private val sharedPreferences: SharedPreferences) : PaymentMethodsSource {

    private val isProcessed = MutableStateFlow(false)

    override fun observeSaveEnabled(): StateFlow<Boolean> = isProcessed

    override fun getPaymentMethodsParams(all: Boolean): Map<String, String> = try {
        sharedPreferences.getString(PAYMENT_PARAMS, null)?.let { string ->
            val json = JSONObject(string)
            json.keys().asSequence().associateWith { json.getString(it) }
        }?.let {
            if (all) it else it.filterKeys { key -> key in setOf("payment_method", "payment_methods") }
        } ?: emptyMap()
    } catch (e: Exception) {
        emptyMap()
    }

    private companion object {
        const val PAYMENT_PARAMS = "payment_params"
    }
}
