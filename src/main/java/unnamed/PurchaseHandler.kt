/*
 * Handles one store purchase from start to finish. It sends the purchase to the server when its
 * stored state and billing status call for it, records each resulting state, and then consumes or
 * acknowledges it with the native store. handlePurchase is the only public entry point. It keeps a
 * CompletableDeferred per purchase key in pendingPurchases, guarded by the Mutex, so a caller that
 * finds an entry awaits it instead of repeating the work. The state read at the start decides
 * every later branch, and failures reach callers through the deferred.
 */
package unnamed

import org.nordatra.billing.domain.BillingInteractor
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.nordatra.analytics.domain.model.AnalyticsEvent

class PurchaseHandler(
    private val purchaseStateRepository: PurchaseStateRepository,
    private val billingInteractor: BillingInteractor,
    private val purchaseSender: PurchaseSender,
    private val billingRepository: BillingRepository,
    private val nativeStoreInteractor: NativeStoreInteractor,
    private val analyticsTracker: AnalyticsTracker,
    private val childrenUtils: ChildrenUtils,
    private val purchaseHandlerAnalyticsTracker: PurchaseHandlerAnalyticsTracker,
) {

    /**
     * Maps purchase.key() to the result of the call currently handling that purchase; the finally
     * block removes each entry once handling ends, so entries exist only while a call is in
     * progress.
     */
    private val pendingPurchases = mutableMapOf<String, CompletableDeferred<Purchase>>()
    private val mutex = Mutex()

    suspend fun handlePurchase(
        place: PurchaseHandlerAnalyticsTracker.PurchaseSource,
        purchase: Purchase,
        chosenPayMethod: PaymentOption,
        upgradableContractId: Int?,
        analyticParams: Map<String, Any?>?,
    ): Purchase {
        // A purchase that is already being handled is awaited instead of being handled again
        mutex.withLock {
            val pending = pendingPurchases[purchase.key()]
            if (pending != null)
                // The waiter gets the same Purchase, or the same exception, that the handling call
                // put into the deferred.
                return pending.await()
        }

        val deferred = CompletableDeferred<Purchase>()
        mutex.withLock {
            pendingPurchases[purchase.key()] = deferred
        }
        try {
            purchaseHandlerAnalyticsTracker.log(
                source = place,
                text = "handle purchase sku :" + purchase.sku() + ", market: " + purchase.market(),
                params = emptyMap(),
            )
            // This snapshot drives all later branches, even after Sent or NotSent is saved below;
            // for example, a purchase read as New still reaches the contract analytics step after
            // a successful send.
            val purchaseState = purchaseStateRepository.getState(purchase)
            if (shouldSend(purchase, purchaseState)) {
                purchaseHandlerAnalyticsTracker.log(
                    source = place,
                    text = "try send purchase to server sku :" + purchase.sku() + ", market: " + purchase.market(),
                    params = mapOf("restore" to (place == PurchaseHandlerAnalyticsTracker.PurchaseSource.RESTORE).toString())
                )
                val contractId = purchaseSender.send(
                    purchase,
                    place == PurchaseHandlerAnalyticsTracker.PurchaseSource.RESTORE,
                    upgradableContractId
                )
                // A null contract id means no contract was created, so NotSent is recorded and no
                // contract id is attached.
                if (contractId == null) {
                    purchaseStateRepository.save(PurchaseState.NotSent, purchase)

                } else {
                    purchaseHandlerAnalyticsTracker.log(
                        source = place,
                        text = "purchase was send to billing: " + purchase.sku(),
                        params = mapOf("contract_id" to contractId.toString())
                    )
                    // Billing is refreshed before the contract id is attached and the Sent state
                    // is saved.
                    billingInteractor.refreshBilling()
                    purchase.setContractId(contractId)
                    purchaseStateRepository.save(PurchaseState.Sent, purchase)
                }
            } else {
                if (purchase.isPending())
                    purchaseHandlerAnalyticsTracker.log(
                        source = place,
                        text = "pending purchase should not be sent, sku :" + purchase.sku() + ", market: " + purchase.market(),
                        params = emptyMap(),
                    )
                else
                    purchaseHandlerAnalyticsTracker.log(
                        source = place,
                        text = "purchase already sent, sku :" + purchase.sku() + ", market: " + purchase.market(),
                        params = emptyMap(),
                    )
            }
            // Contract analytics fire only when a contract id is present; ContractTracked is still
            // recorded when the id is null.
            if (purchaseState == PurchaseState.New) {
                purchase.contractId()?.let {
                    addContractAnalytics(analyticParams, it)
                }
                purchaseStateRepository.update(PurchaseState.ContractTracked, purchase)
            }
            billingRepository.refresh()
            // This check uses the state read at the start, not the state saved above, so a
            // purchase that was New when read can reach the store step in this same call.
            if (
                !purchase.isPending() &&
                purchaseState != PurchaseState.NotSent &&
                purchaseState != PurchaseState.Consumed
            ) {
                // Store-paid one-time products are consumed and store-paid subscriptions are
                // acknowledged, and both record Consumed; any other payment option only logs.
                if (chosenPayMethod is PaymentOption.StorePayment && !purchase.isSubscription()) {
                    val consumedPurchase = nativeStoreInteractor.consume(purchase)
                    // The repository stores the Purchase returned by the store call, not the
                    // original object.
                    purchaseStateRepository.update(PurchaseState.Consumed, consumedPurchase)
                    purchaseHandlerAnalyticsTracker.log(
                        source = place,
                        text = "purchase consumed: " + purchase.sku(),
                        params = emptyMap(),
                    )
                } else if (chosenPayMethod is PaymentOption.StorePayment && purchase.isSubscription()) {
                    val acknowledgedPurchase = nativeStoreInteractor.acknowledge(purchase)
                    purchaseStateRepository.update(PurchaseState.Consumed, acknowledgedPurchase)
                    purchaseHandlerAnalyticsTracker.log(
                        source = place,
                        text = "purchase acknowledged: " + purchase.sku(),
                        params = emptyMap(),
                    )
                } else {
                    purchaseHandlerAnalyticsTracker.log(
                        source = place,
                        text = "purchase should not be consumed: " + purchase.sku() + ", state: " + toEventName(
                            purchaseState
                        ),
                        params = emptyMap(),
                    )
                }
            }
            deferred.complete(purchase)
        } catch (ex: Exception) {
            // The exception is not rethrown here; it surfaces through deferred.await() at the end,
            // for this caller and for any waiter.
            deferred.completeExceptionally(ex)
        } finally {
            mutex.withLock {
                pendingPurchases.remove(purchase.key())
            }
        }
        return deferred.await()
    }

    /**
     * Sending needs a non-pending purchase for which needsSending holds, plus either the New state
     * or an app not yet bought; for example, state Sent with the app unbought resends, while state
     * Sent with the app bought does not.
     */
    private fun shouldSend(purchase: Purchase, state: PurchaseState): Boolean {
        return !purchase.isPending() && (state == PurchaseState.New || !hasBoughtApp()) && needsSending(
            purchase
        )
    }

    /**
     * Works on a copy of the caller's map: it drops the device, version, session and child keys,
     * then adds contract_id and the child's device type when known. Without params, only
     * contract_id is tracked, under the same event name and flags.
     */
    private fun addContractAnalytics(analyticParams: Map<String, Any?>?, contractId: Int) {
        if (analyticParams != null) {
            val params = analyticParams.toMutableMap()
            params.remove("deviceUid")
            params.remove("appVersion")
            params.remove("deviceType")
            params.remove("sessionNumber")
            params.remove("child")
            params["contract_id"] = contractId
            childrenUtils.getChild().deviceType?.let {
                params["select_child_device"] = it
            }
            analyticsTracker.track(
                AnalyticsEvent.Map("buy_screen_create_contract", params, true, true)
            )
        } else {
            analyticsTracker.track(
                AnalyticsEvent.Map(
                    "buy_screen_create_contract",
                    mapOf("contract_id" to contractId),
                    true,
                    true
                )
            )
        }
    }

    /**
     * The app counts as bought if either the full or the filtered billing information reports it.
     */
    private fun hasBoughtApp(): Boolean {
        return billingInteractor.getBillingInformation()
            .isAppBought() || billingInteractor.getFilteredBillingInformation().isAppBought()
    }

}
