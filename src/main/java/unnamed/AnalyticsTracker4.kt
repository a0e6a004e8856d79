/*
 * Declares analytics operations: setting up with a context and key, logging named events with
 * optional bundled parameters, and logging purchases by amount and currency.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import java.math.BigDecimal
import java.util.Currency

internal interface AnalyticsTracker4 {

    fun initialize(
        context: Context,
        facebookKey: String
    )

    fun logEvent(
        event: String,
        params: Bundle?
    )

    fun logPurchase(
        amount: BigDecimal,
        currency: Currency
    )
}
