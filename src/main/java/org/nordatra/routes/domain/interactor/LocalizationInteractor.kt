package org.nordatra.routes.domain.interactor

/** The distance unit the screens show: the one the user chose, else the device's default. */
class LocalizationInteractor(private val gateway: DistanceLocalizationGateway) {

    val distanceUnit: DistanceUnit
        get() = gateway.distanceUnit

    fun selectDistanceUnit(distanceUnit: DistanceUnit) {
        gateway.distanceUnit = distanceUnit
    }
}
