/*
 * Sends a card-shown action for one card under the repository's child ID. The request carries the
 * post's content type and tags. Any failure is logged and not rethrown.
 */
package unnamed

import kotlin.coroutines.cancellation.CancellationException

internal class MarkAsShownSuspend(
    private val cardId: Int,
    private val post: FeedItemModel.Post,
    private val repository: FeedRepository
) {
    suspend fun invoke() {
        try {
            val request = ShortContentActionRequest.createCardShown(
                cardId = cardId,
                cardType = post.contentType().value,
                tag = post.tags
            )
            repository.api.postCardAction(repository.childId, request)
        } catch (ex: CancellationException) {
            // Cancellation is rethrown so the calling coroutine still stops.
            throw ex
        } catch (ex: Exception) {
            Logger.tag("CommonFeedRepository").error(ex)
        }
    }
}
