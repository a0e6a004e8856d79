package org.nordatra.family.parent

/**
 * The moves of the pin menu's geo info screens (GeoInfoViewModel, PinMenuQuestionViewModel): GeoInfoRouter is it.
 */
interface ParentRouter {
    fun openDashboard()

    fun openAppUsage(child: Child)

    fun openRoute(latitude: Double, longitude: Double, childName: String?)

    fun openGeoShare()

    fun openWrongPlace()

    fun openGeoCorrection()

    fun openSupport()

    /** Closes the geo info screen on top. */
    fun close()
}
