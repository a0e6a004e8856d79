/*
 * Takes an in-app purchase from the store through a reactive pipeline. The pipeline loads the
 * purchase's saved state on the IO scheduler, sends it to the server if needed, reports the
 * contract to analytics, refreshes statuses, and then consumes or acknowledges it on the main
 * thread. handlePurchase keeps one PublishSubject per order id in a shared map, so repeated calls
 * for an order that is still running get the same result stream. The map entry is dropped when the
 * pipeline finishes or fails. State saves call blockingGet, so each save completes before the
 * pipeline goes on.
 */
package org.nordatra.billing.domain

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.billing.domain.dto.PurchaseState
import org.nordatra.billing.domain.dto.toStateStr
import org.nordatra.billing.domain.external.AppPurchase
import org.nordatra.billing.domain.external.BillingRepository
import org.nordatra.billing.domain.external.PurchaseSender
import org.nordatra.billing.domain.external.PurchaseStateRepository
import org.nordatra.billing.domain.external.StoreRepository
import org.nordatra.billing.domain.external.hasReceipt
import org.nordatra.child.api.ChildProvider

class PurchaseHandler(
    private val track: (logString: String, params: Map<String, String>) -> Unit,
    private val purchaseStateRepository: PurchaseStateRepository,
    private val billingInteractor: BillingInteractor,
    private val mcc: String,
    private val purchaseSender: PurchaseSender,
    private val billingRepository: BillingRepository,
    private val storeRepository: StoreRepository,
    private val analyticsTracker: AnalyticsTracker,
    private val childProvider: ChildProvider
) {
    /**
     * Keyed by orderId. Entries are added under the lock in handlePurchase but removed from the
     * subscribe callbacks, which run outside that lock.
     */
    private val handlingPurchases = mutableMapOf<String, PublishSubject<AppPurchase>>()

    /**
     * The lookup and insert run under one lock. A second call for an order already in progress
     * gets the existing subject, and its own restore and params are ignored. PublishSubject does
     * not replay, so callers must subscribe before the pipeline emits.
     */
    @Synchronized
    fun handlePurchase(
        purchase: AppPurchase,
        restore: Boolean,
        params: Map<String, Any>? = null
    ): Observable<AppPurchase> {
        val existingSubject = handlingPurchases[purchase.orderId]
        if (existingSubject != null) {
            return existingSubject
        }
        val subject = PublishSubject.create<AppPurchase>()
        handlingPurchases[purchase.orderId] = subject

        // Subscribed right here, so the pipeline runs whether or not anyone listens to the
        // returned subject; its outcome is relayed through subject.
        Observable.just(purchase)
            .observeOn(Schedulers.io())
            // load saved purchase state
            .flatMap {
                track("handle purchase sku :${it.sku}, market: ${it.market}", emptyMap())
                // Pairs the stored state with the purchase so later stages can branch on both.
                purchaseStateRepository.getPurchaseState(it).toObservable().map { state ->
                    Pair(state, it)
                }
            }
            // send purchase
            .flatMap { (state, purchase) ->
                if (isPurchaseSendingNeeded(purchase, state)) {
                    track("try send purchase to server sku :${purchase.sku}, market: ${purchase.market}", mapOf("restore" to restore.toString()))
                    purchaseSender.send(purchase, restore, mcc)
                        .map { contractId ->
                            track("purchase was send to billing: ${purchase.sku}", mapOf("contract_id" to contractId.toInt().toString()))
                            billingInteractor.updateAsync()
                            // Stores the server's contract id on the purchase itself, and the
                            // emitted state becomes Sent.
                            purchase.contractId = contractId
                            trackEventWithContractId(params, contractId)
                            Pair(PurchaseState.Sent, purchase)
                        }
                        .doOnError {
                            // The save runs only when subscribed, so it is awaited here.
                            purchaseStateRepository.savePurchaseState(
                                PurchaseState.Ignored,
                                purchase
                            ).blockingGet()
                            Unit
                        }
                        .doOnSuccess {
                            purchaseStateRepository.savePurchaseState(
                                PurchaseState.Sent,
                                purchase
                            ).blockingGet()
                        }
                        .toObservable()
                } else {
                    // When sending is skipped, the loaded state passes through unchanged. If the
                    // send failed, the Ignored save has already run and the error still propagates
                    // to the error callback below.
                    if (purchase.isPending) {
                        track("pending purchase should not be sent, sku :${purchase.sku}, market: ${purchase.market}", emptyMap())
                    } else {
                        track("purchase already sent, sku :${purchase.sku}, market: ${purchase.market}", emptyMap())
                    }
                    Observable.just(Pair(state, purchase))
                }
            }
            // track contract id
            .flatMap { (state, purchase) ->
                if (state == PurchaseState.Bought) {
                    purchase.contractId?.let { contractId ->
                        trackEventWithContractId(params, contractId)
                    }
                    Pair(PurchaseState.ContractTracked, purchase)
                    purchaseStateRepository.savePurchaseState(
                        PurchaseState.ContractTracked,
                        purchase
                    ).blockingGet()
                }
                // The emitted pair carries the state loaded earlier, not the value just saved.
                Observable.just(Pair(state, purchase))
            }
            .doOnNext {
                // Triggers an asynchronous status refresh for every item and does not wait for it.
                billingRepository.updateStatusesAsync()
            }
            .observeOn(AndroidSchedulers.mainThread())
            // consume purchase
            .flatMap { (state, purchase) ->
                if (!purchase.isPending
                    && state != PurchaseState.Ignored
                    && state != PurchaseState.ConsumedOrAcknowledged
                ) {
                    consumePurchase(purchase, state, Pair(state, purchase))
                } else {
                    Observable.just(Pair(state, purchase))
                }
            }
            .subscribe(
                {
                    // Emits the purchase, carrying contractId if it was sent. Removing the key
                    // after completion lets a later call for the same order start a fresh
                    // pipeline.
                    subject.onNext(it.second)
                    subject.onComplete()
                    handlingPurchases.remove(purchase.orderId)
                },
                {
                    subject.onError(it)
                    handlingPurchases.remove(purchase.orderId)
                }
            )
        return subject
    }

    /**
     * A non-subscription in state Sent is consumed, and any subscription is acknowledged whatever
     * its state. Anything else passes through: a one-time purchase still in Bought is neither
     * consumed nor acknowledged.
     */
    private fun consumePurchase(
        purchase: AppPurchase,
        state: PurchaseState,
        stateAndPurchase: Pair<PurchaseState, AppPurchase>
    ) = if (!purchase.isSubscription && state == PurchaseState.Sent) {
        track("try to consume purchase, sku :${purchase.sku}, market: ${purchase.market}", emptyMap())
        storeRepository.consume(purchase)
            .flatMap {
                // Saves ConsumedOrAcknowledged with the purchase returned by the store call, while
                // the emitted pair keeps the original purchase.
                purchaseStateRepository.savePurchaseState(
                    PurchaseState.ConsumedOrAcknowledged,
                    it
                )
            }
            .map {
                track("purchase consumed: ${purchase.sku}", emptyMap())
                PurchaseState.ConsumedOrAcknowledged to purchase
            }
            .toObservable()
    } else if (purchase.isSubscription) {
        track("try to acknowledge purchase, sku :${purchase.sku}, market: ${purchase.market}", emptyMap())
        storeRepository.acknowledge(purchase)
            .flatMap {
                purchaseStateRepository.savePurchaseState(
                    PurchaseState.ConsumedOrAcknowledged,
                    it
                )
            }
            .map {
                track("purchase acknowledged: ${purchase.sku}", emptyMap())
                PurchaseState.ConsumedOrAcknowledged to purchase
            }
            .toObservable()
    } else {
        track("purchase should not be consumed: ${purchase.sku}, state: ${state.toStateStr()}", emptyMap())
        Observable.just(stateAndPurchase)
    }

    /**
     * Returns hasReceipt(purchase) only for a non-pending purchase whose previous state is Bought,
     * or when nothing is bought yet. For example: pending gives false; Sent with the app already
     * bought gives false; Sent with nothing bought gives hasReceipt(purchase).
     */
    private fun isPurchaseSendingNeeded(purchase: AppPurchase, previousState: PurchaseState) = when {
        // don't send pending purchases and check receipt
        (!purchase.isPending &&
                // send bought purchases
                (previousState == PurchaseState.Bought
                        // or send purchases if no purchases already bought
                        || !isAnythingBought())) -> hasReceipt(purchase)
        else -> false
    }

    private fun trackEventWithContractId(contractTrackParameters: Map<String, Any>?, contractId: Int) {
        if (contractTrackParameters != null) {
            // Works on a copy, so the caller's map is left unchanged; the remaining caller
            // parameters are sent along with the contract id.
            val params = contractTrackParameters.toMutableMap()
            // drop parameters that this event doesn't need
            params.remove("deviceUid")
            params.remove("appVersion")
            params.remove("deviceType")
            params.remove("sessionNumber")
            params.remove("child")
            params["contract_id"] = contractId
            // Empty string when there is no current child or its deviceType is null.
            params["select_child_device"] = childProvider.current?.deviceType.orEmpty()
            val event = AnalyticsEvent.Map(
                "buy_screen_create_contract",
                params,
                true,
                true
            )
            analyticsTracker.track(event)
        } else {
            // Without caller parameters, the event carries only contract_id.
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
     * True if either billing snapshot reports the app bought; getMinutes is checked first, and get
     * is not called when it is already true.
     */
    private fun isAnythingBought(): Boolean =
        billingInteractor.getMinutes().isAppBought
                || billingInteractor.get().isAppBought
}
