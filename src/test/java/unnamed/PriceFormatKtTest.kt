package unnamed

import java.util.Currency
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.nordatra.billing.domain.external.AppSkuDetails

/** The paywalls' price texts for a store price in roubles: the period's price keeps the store's currency place. */
class PriceFormatKtTest {

    private val locale = Locale.getDefault()

    @Before
    fun setUp() = Locale.setDefault(Locale.US)

    @After
    fun tearDown() = Locale.setDefault(locale)

    private class Product(override val price: String, override val priceAmount: Double) : AppSkuDetails {
        override val currency: Currency = Currency.getInstance("RUB")
        override val sku = "sku"
        override val fmkSku = "sku"
        override val title = ""
        override val introductoryPrice = ""
        override val priceCurrencyCode = "RUB"
        override val type = AppSkuDetails.Type.Subscription
        override val market = "google"
        override fun copy(title: String): AppSkuDetails = this
    }

    private fun product(price: String, amount: Double) = Product(price, amount)

    @Test
    fun aRoubleYearPerMonthAndPerYearAndItsSaving() {
        val year = product("1 490,00 ₽", 1490.0)
        val month = product("249,00 ₽", 249.0)
        assertEquals("124.2\u00A0₽", formatPriceForPeriod(year, Currencies.Monthly).normalizePrice())
        assertEquals("1490\u00A0₽", formatPriceForPeriod(year, Currencies.Yearly).normalizePrice())
        assertEquals(50, calculateSavingsPercent(month, year))
        // A product the store did not return gives no text.
        assertEquals("", formatPriceForPeriod(null, Currencies.Monthly))
        assertNull(calculateSavingsPercent(null, year))
    }
}
