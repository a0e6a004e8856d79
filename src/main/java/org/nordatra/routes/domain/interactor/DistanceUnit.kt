package org.nordatra.routes.domain.interactor

/** The unit distances and speeds are shown in. */
enum class DistanceUnit {
    Metric,
    Imperial
}
