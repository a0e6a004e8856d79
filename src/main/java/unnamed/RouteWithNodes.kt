/*
 * Pairs a route with its nodes; toString prints it under the name RouteMapObjects.
 */
package unnamed

data class RouteWithNodes(
    val route: RouteMapObject,
    val nodes: List<NodeMapObject>
) {
    override fun toString(): String {
        return "RouteMapObjects(route=$route, nodes=$nodes)"
    }
}
