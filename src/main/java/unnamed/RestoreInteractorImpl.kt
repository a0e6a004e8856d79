/*
 * Restores a user's store purchases by fetching them from the store repository and passing each
 * one to the purchase handler in restore mode. A background restore runs in its own scope and is
 * skipped while one is already running, and a forced restore cancels it and returns its own result
 * to the caller. Failed handling in a non-forced run is retried after a delay, and analytics are
 * tracked throughout. A flag in SharedPreferences is set once any purchase is handled.
 */
package unnamed

import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.awaitLast
import org.nordatra.billing.domain.InAppBuyError
import org.nordatra.billing.domain.PurchaseHandler
import org.nordatra.billing.domain.external.AppPurchase

// Class is handling restoring all user purchases
class RestoreInteractorImpl(
    sharedPreferences: SharedPreferences,
    private val purchaseHandler: PurchaseHandler,
    private val nativeStoreInteractor: PurchaseRepository2,
    private val purchaseAnalyticsTracker: PurchaseAnalyticsTracker,
) : RestoreInteractor {

    /**
     * SupervisorJob keeps a failed restore coroutine from cancelling the scope, so later
     * restoreAll calls can still launch.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Stored in SharedPreferences, so the flag survives restarts; this class only ever sets it to
     * true.
     */
    private var arePurchasesRestored by sharedPreferences.booleanPreference(
        key = "are_user_purchases_restored",
        default = false
    )
    private var restoreJob: Job? = null

    override fun restoreAll() {
        // Prevents overlapping background restores from handling the same purchases twice.
        if (restoreJob?.isActive == true) return
        restoreJob = scope.launch {
            restore(isForce = false)
        }
    }

    override suspend fun restoreAllForce(): Boolean {
        return withContext(Dispatchers.IO) {
            if (restoreJob?.isActive == true) {
                // Cancellation is cooperative, so the old job stops at its next suspension point,
                // for example during a retry delay.
                restoreJob?.cancel()
            }
            restore(isForce = true)
        }
    }

    override fun isPurchasesRestored(): Boolean = arePurchasesRestored

    private suspend fun restore(isForce: Boolean): Boolean {
        return withContext(Dispatchers.IO) {
            purchaseAnalyticsTracker.start(PurchaseAnalyticsTracker.PurchaseEvent.RESTORE)
            // Any fetch exception becomes an empty list, so a failed fetch is treated like having
            // no purchases.
            val results = runCatching { nativeStoreInteractor.getPurchases() }.getOrDefault(emptyList())

            // A forced restore with nothing to restore returns false without tracking. A
            // non-forced one goes on, tracks, and returns false.
            if (isForce && results.isEmpty()) {
                return@withContext false
            }

            purchaseAnalyticsTracker.track(
                        event = PurchaseAnalyticsTracker.PurchaseEvent.RESTORE,
                        data = "restore all, isForce: $isForce, owned: (${results.joinTitles()})"
            )

            var hasPurchases = false

            results.forEach { appPurchase ->
                val handleResult = runCatching {
                    // awaitLast suspends until the handler's stream completes and fails if it
                    // errors or emits nothing.
                    purchaseHandler.handlePurchase(appPurchase, restore = true).awaitLast()
                }

                handleResult.onSuccess {
                    hasPurchases = true
                }.onFailure { error ->
                    purchaseAnalyticsTracker.track(
                        event = PurchaseAnalyticsTracker.PurchaseEvent.RESTORE,
                        data = "restore all, error: $error",
                    )

                    // Forced restores never retry. For non-forced ones, each failing purchase can
                    // add up to two 20 s delays, about 40 s, before the next purchase is handled.
                    if (!isForce && retryRestoreWithDelay(
                            appPurchase = appPurchase,
                            delayMillis = 20000L,
                            maxAttempts = 2L,
                            throwable = error,
                        )
                    ) {
                        hasPurchases = true
                    }
                }
            }

            // Persist that purchases were restored once any of them was handled
            if (!arePurchasesRestored && hasPurchases) {
                arePurchasesRestored = true
            }
            hasPurchases
        }
    }

    private suspend fun retryRestoreWithDelay(
        appPurchase: AppPurchase,
        delayMillis: Long,
        maxAttempts: Long,
        throwable: Throwable,
    ): Boolean {
        var attempt = 0
        // Retryability is judged from the throwable passed in, so a BillingClientUnavailable
        // failure returns false at once with no delay.
        while (attempt < maxAttempts && isRetryableError(throwable)) {
            attempt++
            delay(delayMillis)

            val retryResult = runCatching {
                purchaseHandler.handlePurchase(appPurchase, restore = true).awaitLast()
            }

            if (retryResult.isSuccess) {
                return true
            }

            retryResult.onFailure { error ->
                purchaseAnalyticsTracker.track(
                        event = PurchaseAnalyticsTracker.PurchaseEvent.RESTORE,
                        data = "restore retry attempt $attempt failed with error: $error",
                )
            }
        }
        return false
    }

    private fun isRetryableError(throwable: Throwable): Boolean {
        return throwable !is InAppBuyError.BillingClientUnavailable
    }

    private fun List<AppPurchase>.joinTitles(): String {
        return joinToString(", ") { it.sku }
    }

    private companion object
}
