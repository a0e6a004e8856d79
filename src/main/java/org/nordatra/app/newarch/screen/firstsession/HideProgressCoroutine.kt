/*
 * Hides the bottom sheet, then shows known child locations on the map with
 * needToUpdateCameraAndMarker set to false, or stops when there are none.
 */
package org.nordatra.app.newarch.screen.firstsession

internal class HideProgressCoroutine(
    private val presenter: FirstSessionPresenter
) {
    fun run() {
        presenter.viewOf()?.hideBottomSheet()
        val childLocations = presenter.childLocationsOf() ?: return
        presenter.viewOf()?.showLocationsOnMap(
            childLocations = childLocations,
            needToUpdateCameraAndMarker = false,
        )
    }
}
