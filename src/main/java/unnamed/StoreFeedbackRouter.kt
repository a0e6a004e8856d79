package unnamed

/** Shows and closes the store-feedback sheets, and asks the store for its in-app review. */
interface StoreFeedbackRouter {
    suspend fun goToInnerFeedback()
    suspend fun closeStoreRequester()
    fun showStoreFeedback()
    suspend fun closeInnerRequester()
    fun requestReview(flowEndedCallback: () -> Unit)
}
