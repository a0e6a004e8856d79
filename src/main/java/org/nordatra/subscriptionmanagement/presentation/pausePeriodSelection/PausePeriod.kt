package org.nordatra.subscriptionmanagement.presentation.pausePeriodSelection

import java.util.Date
import org.nordatra.billing.domain.BillingInteractor

/**
 * A choice on the pause period screen: a pause of some months, restored on restorationDate, or a
 * cancellation for good.
 */
sealed class PausePeriod {

    object Forever : PausePeriod()

    data class ForMonths(
        val restorationDate: Date,
        val period: BillingInteractor.PausePeriod
    ) : PausePeriod()
}
