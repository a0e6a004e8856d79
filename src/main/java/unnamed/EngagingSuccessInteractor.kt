package unnamed

/**
 * The engaging success screen's visit (written from its view model's calls: not in the first commit): the
 * purchase it shows from [start] until the parent leaves it, and its close, which waits for the screen's
 * start animation.
 */
class EngagingSuccessInteractor {

    /** What the screen now shows: the purchase it started with, until the parent leaves it. */
    var shown: EngagingSuccessParams? = null
        private set

    fun start(parameters: EngagingSuccessParams) {
        shown = parameters
    }

    fun onLeaveScreen() {
        shown = null
    }

    // A guess: the screen may always be closed, once its start animation has ended (isCloseDelayed).
    fun hasCloseButton(): Boolean = true

    fun isCloseDelayed(): Boolean = true
}
