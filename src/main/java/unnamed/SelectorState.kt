/*
 * Holds mutable options and builds a Selector from the factory with the options' config at call
 * time.
 */
package unnamed

internal class SelectorState(
    private val selector: SelectorFactory,
    override var options: SelectorOptions
) : Configurable<SelectorState, SelectorOptions> {

    fun createSelector(): Selector {
        return Selector(
            selector = selector,
            config = options.toConfig(),
        )
    }
}
