package unnamed

import java.io.Serializable

/** A route's rating (RouteRatingDialog): the stars, the reasons ticked in the order ticked, and the comment. */
data class RatingResult(
    val rating: Int,
    val options: List<RatingOption>,
    val comment: String,
) : Serializable

/** The route's rating as the route screen and the feed's navigator read it. */
typealias RouteRatingResult = RatingResult
