package unnamed

internal class MarkAsShownSuspend(
    private val cardId: Int,
    private val post: FeedItemModel.Post,
    private val repository: FeedRepository
) {
    /**
     * Building the request is inside the try, so mapping failures are logged and dropped too.
     */
    suspend fun invoke() {
        try {
            val request = ShortContentActionRequest.shown(
                cardId = cardId,
                contentType = AnswerMapper.map(post).contentType(),
                attachedTags = post.tags
            )
            repository.api.sendAction(repository.childId, request)
        } catch (ex: Exception) {
            Logger.tag("CommonFeedRepository").error(ex)
        }
    }
}
