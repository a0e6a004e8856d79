package org.nordatra.routes.domain.interactor

/** Where the user's distance unit is read from and stored. */
interface DistanceLocalizationGateway {
    var distanceUnit: DistanceUnit
}
