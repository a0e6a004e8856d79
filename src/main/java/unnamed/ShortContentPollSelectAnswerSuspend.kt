/*
 * Sends an emoji-click action with the chosen answer ID for one card, under the repository's child
 * ID. Any failure is logged and not rethrown.
 */
package unnamed

import kotlin.coroutines.cancellation.CancellationException

internal class ShortContentPollSelectAnswerSuspend(
    private val cardId: Int,
    private val answerId: Int,
    private val repository: FeedRepository
) {
    suspend fun invoke() {
        try {
            repository.api.postCardAction(
                repository.childId,
                ShortContentActionRequest.createEmojiClick(cardId = cardId, answerId = answerId)
            )
        } catch (ex: CancellationException) {
            // Cancellation is rethrown so the calling coroutine still stops.
            throw ex
        } catch (ex: Exception) {
            Logger.tag("CommonFeedRepository").error(ex)
        }
    }
}
