package unnamed

import java.text.NumberFormat
import kotlin.math.roundToInt
import org.nordatra.billing.domain.external.AppSkuDetails

/** The upgrade offer's price texts (UpgradeToYearActivity): amounts, the year's monthly price and its saving. */
object PriceUtils {

    fun format(amount: Double): String =
        NumberFormat.getNumberInstance().apply { maximumFractionDigits = 2 }.format(amount)

    fun monthlyPrice(year: AppSkuDetails): Double = year.priceAmount / 12

    /** What the year saves against twelve months, in percent. */
    fun savings(month: AppSkuDetails, year: AppSkuDetails): String =
        "${(100 * (1 - year.priceAmount / (month.priceAmount * 12))).roundToInt()}%"
}
