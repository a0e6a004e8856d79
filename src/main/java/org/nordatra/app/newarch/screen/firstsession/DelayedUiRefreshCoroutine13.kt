/*
 * After 300 ms, hides the popup and shows the center marker, then redraws the cached child
 * locations on the map when there are any.
 */
package org.nordatra.app.newarch.screen.firstsession

import kotlinx.coroutines.delay

suspend fun FirstSessionPresenter.delayedUiRefreshCoroutine13() {
        delay(300)
        correctLocationView?.hidePopup()
        correctLocationView?.showCenterMarker()

        lastChildLocations?.also { locations ->
            correctLocationView?.updateMapLocations(locations, false)
            correctLocationView?.showLocationsOnMap(locations, true)
        }
    }
