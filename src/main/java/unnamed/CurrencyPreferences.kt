/*
 * Keeps the chosen currency code in a StateFlow for observers and in SharedPreferences, so it
 * survives a restart.
 */
package unnamed

import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow

internal class CurrencyPreferences(
		preferences: SharedPreferences
) : CurrencyProvider {

	private var savedCurrency: String? by preferences.nullableStringPreference("products_currency_code")

	override val currency: MutableStateFlow<String?> = MutableStateFlow(value = savedCurrency)

	/**
	 * Emits to observers first, then writes the code through the preference delegate.
	 */
	override fun setCurrency(currency: String) {
		this.currency.value = currency
		savedCurrency = currency
	}
}
