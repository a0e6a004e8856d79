package unnamed

import org.nordatra.billing.domain.billingInformation.BillingInformation
import org.nordatra.billing.domain.external.BillingRepository

/** Billing's statuses as they stand after a refresh from the backend: the license and the store's minutes. */
internal class BillingInformationProvider(private val billingRepository: BillingRepository) {

    /** Asks the backend for the statuses again (on the caller's thread); a failed call keeps the ones held. */
    fun refresh() {
        billingRepository.updateStatusesSync()
    }

    fun getBillingInformation(): BillingInformation = billingRepository.billingInfo

    fun getStoreMinutesBillingInformation(): BillingInformation = billingRepository.minutesBillingInfo
}
