/*
 * Handles a failure by printing its stack trace and then starting the map without a location.
 */
package unnamed

import unnamed.MapMainView as MapView

private class ErrorHandler(private val mapView: MapView) {
    fun onFailure(error: Throwable) {
        error.printStackTrace()
        // Passing null leaves the view to start with no known point.
        mapView.startFromLocation(null)
    }
}
