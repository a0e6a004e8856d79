/*
 * Requests an all-inclusive offer once a child device on Android or iOS appears, the offers
 * experiment is on, and billing does not already report all-inclusive. A persisted flag gates
 * every attempt. Success, an ERROR status, a missing contract, an escaped throwable or cancel()
 * sets the flag, and nothing here clears it. Empty responses and exceptions retry after ten
 * seconds through a new job that replaces the old one. Success tracks an analytics event and
 * refreshes billing.
 */
package unnamed

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.base.utils.boolean_
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.family.parent.ChildrenInteractor
import android.content.SharedPreferences
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AllInclusiveInteractor(
    private val api: AllInclusiveApi,
    private val experiment: OffersExperimentGate,
    sharedPreferences: SharedPreferences,
    private val childrenInteractor: ChildrenInteractor,
    private val tracker: AnalyticsTracker,
    private val userProvider: UserProvider,
    private val billingInteractor: BillingInteractor
) {
    /**
     * SupervisorJob keeps one failed attempt from cancelling the scope, so later retries can still
     * launch.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Delegated to boolean_ with the preferences, key and a false default.
     */
    private var isAllInclusiveRequested by boolean_(
        sharedPreferences, "all_inclusive_requested", false
    )

    private var job: Job? = null

    private fun createAllInclusive(delayed: Boolean) {
        // Keeps at most one attempt alive. On a retry, the cancelled job is the caller, which has
        // nothing left to do after this call.
        job?.cancel()

        job = scope.launch(ExceptionHandler()) {
            if (delayed) {
                delay(10 * 1000L)
            }
            // Checked after the wait, so cancel() or an escaped error during those ten seconds
            // stops this attempt.
            if (isAllInclusiveRequested) {
                return@launch
            }

            try {
                val result = api.requestAllInclusive()
                val data = result.data

                if (result.code == 0 && data != null) {
                    val contractId = data.contractId
                    val status = data.status
                    // These outcomes are final: the flag is set and no retry is scheduled.
                    if (status == "ERROR" || contractId == null) {
                        isAllInclusiveRequested = true
                        return@launch
                    }
                    val userId = userProvider.get()?.id ?: ""
                    tracker.trackMap(
                        "has_free_app",
                        mapOf(
                            "user_id" to userId,
                            "contract_id" to contractId
                        ), true, true
                    )
                    isAllInclusiveRequested = true
                    billingInteractor.refreshBilling()
                } else {
                    // Retry after a delay when the response carries no result
                    createAllInclusive(true)
                }
            } catch (th: Exception) {
                // Exceptions from the request or tracking lead to the same ten-second retry as an
                // empty response.
                createAllInclusive(true)
            }
        }
    }

    fun start() {
        // Only the first children list with an Android or iOS child is handled, and stream errors
        // go to an empty consumer.
        childrenInteractor.observe()
            // Filter, first and subscribe for N, P and H are a guess.
            .filter { children -> children.any { child -> child.isAndroid() || child.isIOS() } }
            .firstElement()
            .subscribe({ _ ->
                if (!experiment.isNewExperiment()) {
                    return@subscribe
                }
                if (isAllInclusiveRequested) {
                    return@subscribe
                }
                // Returns without setting the flag, so a later start() checks billing again.
                if (billingInteractor.getFilteredBillingInformation().isAllInclusive) {
                    return@subscribe
                }
                createAllInclusive(false)
            }, { })
    }

    fun cancel() {
        // Set before cancelling, so a retry that wakes from its delay sees the flag and stops.
        isAllInclusiveRequested = true
        job?.cancel()
    }

    private inner class ExceptionHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
        CoroutineExceptionHandler {
        /**
         * Receives only throwables that the try block lets escape. Setting the flag here ends all
         * further attempts.
         */
        override fun handleException(
            context: CoroutineContext,
            exception: Throwable
        ) {
            Logger.logError(exception)
            isAllInclusiveRequested = true
        }
    }
}
