/*
 * Sends an app purchase to the billing API and returns the new contract id, running the call
 * through RetryHelper. Error codes 3 and 4 and a missing contract become PurchaseRetryableError,
 * while any other nonzero code becomes SendToBilling, which the companion filter rejects. Each
 * failure path reports a purchase_flow analytics event.
 */
package unnamed

import android.content.Context
import java.io.IOException
import org.nordatra.billing.data.purchase.PurchaseRetryableError
import org.nordatra.billing.domain.InAppBuyError
import retrofit2.HttpException

class PurchaseSenderImpl(
	private val context: Context,
	private val api: BillingApi,
	private val analytics: AnalyticsTracker2,
	private val retryCount: Int = Int.MAX_VALUE
) : PurchaseSender {

	/**
	 * Gives the analytics reason: the HTTP status code as text (for example "503"), "network" for
	 * I/O errors, otherwise "internal error".
	 */
	private fun describeFailure(throwable: Throwable) = when {
		throwable is HttpException -> throwable.code().toString()
		throwable is IOException -> "network"
		else -> "internal error"
	}

	private fun reportEvent(data: String, purchase: AppPurchase, reason: String, error: String?) {
		analytics.track(
			"purchase_flow", mapOf(
				"data" to data,
				"market" to purchase.market,
				"sku" to purchase.sku,
				"reason" to reason,
				"debug" to "could not send purchase to billing, sku: ${purchase.sku}, error: $error"
			)
		)
	}

	override suspend fun send(app: AppPurchase, restore: Boolean, parentId: Int?): Int {
		return RetryHelper.retry(
			retryCount = retryCount,
			maxDelay = 120000,
			filter = SendToBillingFilter,
			logBeforeDelay = {
				if (it !is PurchaseRetryableError) {
					reportEvent("retry planned", app, describeFailure(it), it.message)
				}
			},
			report = {
				reportEvent("send error", app, describeFailure(it), it.message)
			}
		) {
			val result = api.sendPurchase(
				PurchaseRequests.build(app, restore),
				app.price,
				app.currency,
				app.orderId,
				app.market,
				MccReader.read(context).toString(),
				parentId
			)
			if (result.error != 0) {
				when (result.error) {
					// Codes 3 and 4 are reported as retry planned and thrown as retryable; error 4
					// gives reason "4".
					3, 4 -> {
						reportEvent("retry planned", app, result.error.toString(), result.errorText)
						throw PurchaseRetryableError()
					}
					else -> {
						reportEvent("send error", app, result.error.toString(), result.errorText)
						throw InAppBuyError.SendToBilling(result.errorText, result.error)
					}
				}
			}

			val contract = result.result
			// A zero error code with no contract is also treated as retryable, so its reason is
			// "0".
			if (contract == null) {
				reportEvent("retry planned", app, result.error.toString(), result.errorText)
				throw PurchaseRetryableError()
			}

			contract.contractId
		}
	}

	private companion object SendToBillingFilter : (Throwable) -> Boolean {

		override fun invoke(it: Throwable): Boolean {
			return it !is InAppBuyError.SendToBilling
		}
	}
}
