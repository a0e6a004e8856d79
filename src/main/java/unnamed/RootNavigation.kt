package unnamed

import androidx.navigation.NavHostController
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The root's two nav controllers (screens, overlays), held while the root is resumed. */
class NavigationController {
    var screens: NavHostController? = null
        private set
    var overlays: NavHostController? = null
        private set

    fun attach(screens: NavHostController, overlays: NavHostController) {
        this.screens = screens
        this.overlays = overlays
    }

    fun detach() {
        screens = null
        overlays = null
    }
}

object NavigationControllerExtensions {
    /** Opens [route] in the screens graph; false when no root is resumed. */
    fun navigate(controller: NavigationController, route: String): Boolean {
        val screens = controller.screens ?: return false
        screens.navigate(route)
        return true
    }
}

/** A pending request to open RequestedScreen, taken by the root once it is resumed. */
class ScreenOpenRequest {
    private val requested = MutableStateFlow(false)

    fun isRequested(): StateFlow<Boolean> = requested

    fun setRequested(value: Boolean) {
        requested.value = value
    }
}
