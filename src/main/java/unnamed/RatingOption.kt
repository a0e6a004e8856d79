package unnamed

/** What was wrong with a child's route, as the route's rating dialog offers it; [value] is the name the rating's analytics sends. */
enum class RatingOption(val value: String) {
    ROUTE_INCORRECT("route_incorrect"),
    ROUTE_START_INCORRECT("route_start_incorrect"),
    ROUTE_FINISH_INCORRECT("route_finish_incorrect"),
    OTHER("other"),
}
