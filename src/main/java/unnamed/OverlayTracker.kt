package unnamed

import org.nordatra.app.newarch.service.navigation.Navigator
import org.nordatra.base.navigation.NavigatorHolder

/** Whether an overlay (a screen in the dialogs container) lies over the screen in the foreground. */
interface OverlayTracker {
    fun isActive(): Boolean
}

/** The overlays of the screen host now in the foreground (the navigator holder's). */
class NavigatorOverlayTracker(private val navigatorHolder: NavigatorHolder) : OverlayTracker {
    // A guess by name: the first commit holds only the callers.
    override fun isActive(): Boolean = (navigatorHolder.navigator as? Navigator)?.getCurrentDialog() != null
}
