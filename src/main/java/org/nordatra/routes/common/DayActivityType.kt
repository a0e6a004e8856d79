package org.nordatra.routes.common

/** The day's totals the timeline shows in its activity card. */
enum class DayActivityType {
    PLACE_COUNT,
    TOTAL_DISTANCE,
    WALKING_DISTANCE,
    MAX_VELOCITY,
}
