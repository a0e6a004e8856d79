/*
 * Collects destinations and a start destination, then builds a graph destination from them. build
 * requires either a start route or a nonzero start id.
 */
package unnamed

/**
 * DSL to construct a [GraphDestination].
 */
public open class NavGraphBuilder(
    provider: ProviderRegistry,
    startDestination: String,
    route: String?
) : DestinationBuilder<GraphDestination>(provider[GraphNavigator::class], route) {

    private var startDestinationId = 0
    private var startDestinationRoute: String? = startDestination
    private val destinations = ArrayList<DestinationEntry>()
    public val provider: ProviderRegistry = provider

    /**
     * Adds a destination to the graph being built.
     *
     * @param destination destination to add
     */
    public fun addDestination(destination: DestinationEntry) {
        destinations.add(destination)
    }

    public open fun build(): GraphDestination {
        val graph = super.createDestination().also { dest ->
            dest.addDestinations(destinations)

            // Passes when a start route exists or the id is nonzero. The failure message asks for
            // a route or an id depending on whether this graph has a route.
            check(startDestinationId != 0 || startDestinationRoute != null) {
                if (route != null) {
                    "You must set a start destination route"
                } else {
                    "You must set a start destination id"
                }
            }

            // A start route takes priority; the id is used only when the route is null.
            startDestinationRoute?.let { dest.setStartDestination(it) } ?: dest.setStartDestination(startDestinationId)
        }
        return graph
    }
}
