/*
 * Bundles a clause object with its registration matcher and an optional cancellation matcher.
 * Every instance pairs them with the default processing functions.
 */
package unnamed

class SelectClause(
    override val clauseObject: Any,
    override val regFunc: ItemMatcher<Any, SelectInstance<*>, Any, Unit>,
    override val onCancellation: ItemMatcher<SelectInstance<*>, Any, Any, (Throwable) -> Unit>? = null
) : ContentMarker {
    override val processFunc = SelectProcessFunctions.default()
}
