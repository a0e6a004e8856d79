/*
 * Matches only FeedItemModel.Post instances; null and any other type give false.
 */
package unnamed

internal object ShownPostTypePredicate : (Any?) -> Boolean {

    override fun invoke(value: Any?): Boolean =
        value is FeedItemModel.Post
}
