package unnamed

/**
 * Navigates to [route], popping the back stack up to the destination taken from the graph.
 */
fun d28.navigateToRoute(route: String) = W(route) {
    // The graph is read when the call is made, so its current state sets the pop target.
    e(this@navigateToRoute.E().s())
}
