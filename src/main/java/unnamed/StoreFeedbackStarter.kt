package unnamed

/** Starts the store feedback: the sheet that the store-feedback experiment's group asks for, if any. */
interface StoreFeedbackStarter {
    fun start()
}
