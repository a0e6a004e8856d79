package unnamed

import kotlin.coroutines.cancellation.CancellationException

internal class SetLikeToShortContentSuspend(
    private val cardId: Int,
    private val post: FeedItemModel.Post,
    private val isLiked: Boolean,
    private val repository: FeedRepository
) {
    /**
     * The content type comes from the post; any failure is logged and never rethrown, while a
     * cancellation of the caller passes on.
     */
    suspend fun invoke() {
        try {
            repository.api.postCardAction(
                repository.childId,
                ShortContentActionRequest.createLikeClick(
                    cardId = cardId,
                    cardType = post.contentType().value,
                    isLiked = isLiked
                )
            )
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            Logger.tag("CommonFeedRepository").error(ex)
        }
    }
}
