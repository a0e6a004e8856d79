/*
 * Bridges Rx-based store calls into coroutines for paywall purchases and SKU lookups. Each call
 * suspends until the store emits a result or an error, and disposes its subscription if the
 * coroutine is cancelled. The first-paywall flag methods are not written here; they come from
 * delegation to the injected preferences. The child check reads the currently selected child.
 */
package org.nordatra.paywalls.starter.internal.domain

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import org.nordatra.billing.domain.StoreInteractor
import org.nordatra.billing.domain.external.AppPurchase
import org.nordatra.billing.domain.external.AppSkuDetails
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.paywalls.starter.PaywallsPreferences

internal class PaywallsInteractorImpl(
    private val activityResultCallbackProvider: ActivityResultCallbackProvider,
    private val storeInteractor: StoreInteractor,
    private val childrenUtils: ChildrenUtils,
    private val paywallsPreferences: PaywallsPreferences,
) : PaywallsInteractor, PaywallsPreferences by paywallsPreferences {

    /**
     * Fails at once with IllegalStateException when no ActivityResultCallback is available, before
     * any store call is made. Otherwise the callback is passed to the store as the payment handle.
     */
    override suspend fun buy(sku: String, params: Map<String, Any>): AppPurchase =
        suspendCancellableCoroutine { continuation ->
            val activityResultCallback =
                activityResultCallbackProvider.getActivityResultCallback()
                    ?: return@suspendCancellableCoroutine continuation.resumeWithException(
                        IllegalStateException("Not found ActivityResultCallback")
                    )

            val disposable = storeInteractor.buy(
                sku = sku,
                payment = activityResultCallback,
                additionalAnalyticsInfo = params
            ).subscribe(
                { continuation.resume(it) },
                { continuation.resumeWithException(it) }
            )
            // Disposing on cancellation stops the store stream from resuming a coroutine that is
            // no longer waiting.
            continuation.invokeOnCancellation {
                disposable.dispose()
            }
        }

    /**
     * Works the same way as buy but skips the callback lookup, and returns the store's list
     * unchanged.
     */
    override suspend fun getSkuDetails(skus: List<String>): List<AppSkuDetails> =
        suspendCancellableCoroutine { continuation ->
            val disposable = storeInteractor.getSkuDetails(skus)
                .subscribe(
                    { continuation.resume(it) },
                    { continuation.resumeWithException(it) }
                )
            continuation.invokeOnCancellation {
                disposable.dispose()
            }
        }

    override fun isChildAndroid(): Boolean =
        childrenUtils.getSelectedChild().isAndroid()
}
