package unnamed

/** Whether the store feedback request is due for this user. */
interface StoreFeedbackInteractor {
    fun shouldShow(): Boolean
}
