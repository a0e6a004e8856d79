/*
 * Matches only FeedItemModel.Route instances; null and any other type give false.
 */
package unnamed

internal object RouteTypePredicate : (Any?) -> Boolean {

    override fun invoke(value: Any?): Boolean =
        value is FeedItemModel.Route
}
