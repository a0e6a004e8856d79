package unnamed

import kotlin.coroutines.cancellation.CancellationException
import timber.log.Timber

/**
 * Tells the backend that the parent saw the notice of a price change (the old and new price, from the UTC date on,
 * in the currency given) for the contract. True once the backend took it; a refusal or a failed call gives false.
 */
internal class PriceNoticeSender(private val api: PriceNoticeApi) {

    suspend fun sendNotice(
        contractId: Int,
        source: NoticeSource,
        type: String,
        oldPrice: String,
        newPrice: String,
        dateUtc: String,
        currencyCode: String,
    ): Boolean = try {
        val response = api.sendNotice(contractId, source.value, type, oldPrice, newPrice, dateUtc, currencyCode)
        response.error == 0 && response.result
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Timber.tag("price_notice").w(e, "The price notice was not sent")
        false
    }
}
