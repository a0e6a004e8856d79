/*
 * Queues and runs one background job that sends a price-increase notice as a push and then records
 * an analytics event. The companion's enqueuePriceNotice packs six values into the work request's
 * input data under the PARAM_ keys. Later, doWork reads those values back, refreshes billing data
 * and calls the notice sender. Only a successful send produces the event, whose plan fields come
 * from the refreshed billing information.
 */
package org.nordatra.app.classes.noticeupprice

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.billing.domain.billingInformation.BillingInformationPeriod
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import unnamed.BillingInformationProvider
import unnamed.NoticeSource
import unnamed.PriceNoticeSender

class NoticeUpPriceWorker(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    companion object : KoinComponent {

        private const val PARAM_CONTRACT_ID = "CONTRACT_ID"
        private const val PARAM_TYPE = "TYPE"
        private const val PARAM_OLD_PRICE = "OLD_PRICE"
        private const val PARAM_NEW_PRICE = "NEW_PRICE"
        private const val PARAM_DATE_UTC = "DATE_UTC"
        private const val PARAM_CURRENCY_CODE = "CURRENCY_CODE"

        /**
         * Resolved from Koin on first use, so Koin must be started before enqueuePriceNotice is
         * called.
         */
        private val context: Context by inject()

        fun enqueuePriceNotice(
            contractId: Int,
            type: String,
            oldPrice: String,
            newPrice: String,
            dateUtc: String,
            currencyCode: String
        ) {
            val request = OneTimeWorkRequest.Builder(NoticeUpPriceWorker::class.java)
                .setInputData(
                    workDataOf(
                        PARAM_CONTRACT_ID to contractId,
                        PARAM_TYPE to type,
                        PARAM_OLD_PRICE to oldPrice,
                        PARAM_NEW_PRICE to newPrice,
                        PARAM_DATE_UTC to dateUtc,
                        PARAM_CURRENCY_CODE to currencyCode
                    )
                )
                .build()

            WorkManager.getInstance(context)
                .enqueue(request)
        }
    }

    /**
     * These delegates resolve through the companion object, which is the KoinComponent in scope
     * here.
     */
    private val noticeSender: PriceNoticeSender by inject()
    private val billingInfoProvider: BillingInformationProvider by inject()
    private val analytics: AnalyticsTracker by inject()

    override suspend fun doWork(): Result {
        // A missing type fails the job before any billing refresh happens.
        val type = inputData.getString(PARAM_TYPE) ?: return Result.failure()

        // The refresh runs before the remaining inputs are checked, so it also happens when a
        // later field turns out to be missing.
        billingInfoProvider.refresh()

        val currentBillingInfo =
            if (type == "price_increase_store_minutes") {
                billingInfoProvider.getStoreMinutesBillingInformation()
            } else {
                billingInfoProvider.getBillingInformation()
            }

        // If no contract id was stored, -1 is passed on to the sender.
        val contractId = inputData.getInt(PARAM_CONTRACT_ID, -1)

        val oldPrice = inputData.getString(PARAM_OLD_PRICE) ?: return Result.failure()
        val newPrice = inputData.getString(PARAM_NEW_PRICE) ?: return Result.failure()
        val dateUtc = inputData.getString(PARAM_DATE_UTC) ?: return Result.failure()
        val currencyCode = inputData.getString(PARAM_CURRENCY_CODE) ?: return Result.failure()

        val r = noticeSender.sendNotice(
            contractId,
            NoticeSource.PUSH,
            type,
            oldPrice,
            newPrice,
            dateUtc,
            currencyCode
        )

        // The event is sent only when sendNotice reports true.
        return if (r) {
            val params = buildMap {
                put("currency_code", currencyCode)

                // A missing license count counts as a single license
                val currentPlan = if (type == "price_increase_store_minutes") {
                    "unlim"
                } else if ((currentBillingInfo.licenseCount ?: 1) > 1 && currentBillingInfo.isPremium) {
                    "family_care_plus"
                } else if ((currentBillingInfo.licenseCount ?: 1) > 1) {
                    "family_care"
                } else {
                    if (currentBillingInfo.isPremium) {
                        "care_plus"
                    } else {
                        "care"
                    }
                }
                put("current_plan", currentPlan)
                // Any period other than YEAR or HALF_YEAR is reported as "month".
                put("current_product", when (currentBillingInfo.period) {
                    BillingInformationPeriod.YEAR -> "year"
                    BillingInformationPeriod.HALF_YEAR -> "half_year"
                    else -> "month"
                })
                // A null product id or contract id is sent as an empty string rather than omitted.
                put("current_sku", currentBillingInfo.externalProductId.orEmpty())
                put("current_contract_id", currentBillingInfo.contractId?.toString().orEmpty())

                put("plan", type)
                put("from", "push")
            }
            analytics.trackMap("should_see_price_increase", params, true, true)
            Result.success()
        } else {
            // A failed send still returns success, so WorkManager does not retry and no event is
            // tracked.
            Result.success()
        }
    }
}
