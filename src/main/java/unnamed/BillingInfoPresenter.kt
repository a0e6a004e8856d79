/*
 * Declares a pausable presenter contract that exposes opened state and billing information as
 * flows, with load, retry, hide, close and purchase-callback operations.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import org.nordatra.billing.domain.billingInformation.BillingInformation

interface BillingInfoPresenter : Pausable {

    val openedFlow: Flow<Boolean>
    var isOpened: Boolean
    val billingInformationFlow: Flow<BillingInformation?>
    fun load()
    fun hide()
    fun close()
    fun retry()
    fun isBillingAvailable(): Boolean
    /** A load of the billing runs. */
    fun isLoading(): Boolean
    fun onSubscriptionPurchased()

}
