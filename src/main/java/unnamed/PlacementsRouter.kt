package unnamed

import org.nordatra.base.navigation.NavigatorHolder

/**
 * The new placements' slides leave through the screen host that shows the first session: back leaves it for the
 * previous screen (none when no host is in the foreground).
 */
class PlacementsRouter(private val navigatorHolder: NavigatorHolder) {

    fun goBack() {
        navigatorHolder.navigator?.goBack()
    }
}
