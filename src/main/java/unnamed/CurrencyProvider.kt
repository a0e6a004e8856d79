package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/** The currency code the store's products are priced in (e.g. "RUB"), once known. */
interface CurrencyProvider {
    val currency: MutableStateFlow<String?>

    fun setCurrency(currency: String)
}
