package unnamed

import androidx.navigation.NavController

/**
 * Navigates to [route], popping the back stack up to the destination taken from the graph.
 */
fun NavController.navigateToRoute(route: String) = navigate(route) {
    // The graph is read when the call is made, so its current state sets the pop target.
    popUpTo(this@navigateToRoute.graph.startDestinationId)
}
