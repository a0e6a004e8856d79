/*
 * After 300 ms, hides the popup and shows the center marker and the send-success state, then
 * applies the child's stored map provider to tile settings and enables preloading.
 */
package org.nordatra.app.newarch.screen.firstsession

import kotlinx.coroutines.delay
import unnamed.MapProvider
import unnamed.MapProviderChoice

internal class MapProviderSelectWithStopCoroutine(
    private val presenter: FirstSessionPresenter
) {
    suspend fun run() {
        delay(300)
        presenter.viewOf()?.hidePopup()
        presenter.viewOf()?.showCenterMarker()
        presenter.viewOf()?.showSendSuccess()
        // The run returns early when no choice is stored, and choices other than OSM or TWOGIS
        // become GOOGLE.
        val choice = presenter.childStatusStoreOf().getMapProvider(presenter.childIdOf()) ?: return
        val provider = when (choice) {
            MapProviderChoice.OSM -> MapProvider.OSM
            MapProviderChoice.TWOGIS -> MapProvider.TWO_GIS
            else -> MapProvider.GOOGLE
        }
        presenter.mapTileSettingsOf().setTile(provider)
        presenter.mapTileSettingsOf().setPreloadEnabled(true)
    }
}
