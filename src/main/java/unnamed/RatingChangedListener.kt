/*
 * Adapts the rating bar's three-argument callback to onRatingClick, passing only the rating.
 */
package unnamed

internal class RatingChangedListener(
    private val onRatingClick: (Int) -> Unit
) : (BaseRatingBar, Int, Boolean) -> Unit {
    override fun invoke(ratingBar: BaseRatingBar, rating: Int, fromUser: Boolean) {
        onRatingClick(rating)
    }
}
