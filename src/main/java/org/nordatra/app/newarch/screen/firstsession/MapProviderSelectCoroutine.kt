/*
 * After 300 ms, hides the popup, shows the center marker and any known child locations with camera
 * and marker updates on, then applies the child's stored map-provider choice to tile settings and
 * enables preloading.
 */
package org.nordatra.app.newarch.screen.firstsession

import kotlinx.coroutines.delay
import unnamed.MapProvider
import unnamed.MapProviderChoice

internal class MapProviderSelectCoroutine(
    private val presenter: FirstSessionPresenter
) {
    suspend fun run() {
        delay(300)
        presenter.viewOf()?.hidePopup()
        presenter.viewOf()?.showCenterMarker()
        val childLocations = presenter.childLocationsOf()
        if (childLocations != null) {
            presenter.viewOf()?.showLocationsOnMap(
                childLocations = childLocations,
                needToUpdateCameraAndMarker = true,
            )
        }
        // With no stored choice for this child, the run ends and tile settings stay unchanged.
        val choice = presenter.childStatusStoreOf().getMapProvider(presenter.childIdOf()) ?: return
        // OSM and TWOGIS map directly, and every other choice falls back to GOOGLE.
        val provider = when (choice) {
            MapProviderChoice.OSM -> MapProvider.OSM
            MapProviderChoice.TWOGIS -> MapProvider.TWO_GIS
            else -> MapProvider.GOOGLE
        }
        presenter.mapTileSettingsOf().setTile(provider)
        presenter.mapTileSettingsOf().setPreloadEnabled(true)
    }
}
