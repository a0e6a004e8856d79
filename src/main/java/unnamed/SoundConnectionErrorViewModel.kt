package unnamed

import org.nordatra.sound_around.parent.presentation.navigation.LiveRouter

/**
 * The connection error screen's model: "try again" connects once more for what the last connection was
 * for. A click counts only while the screen's view is shown.
 */
class SoundConnectionErrorViewModel(
    private val router: LiveRouter,
) : BaseViewModel() {

    private var isViewShown = false

    fun onViewCreated() {
        isViewShown = true
    }

    fun onViewDestroyed() {
        isViewShown = false
    }

    fun onTryAgainClicked() {
        if (isViewShown) router.retrySoundConnection()
    }
}
