/*
 * Applies a loading flag to the map view, turning the loader and the focus button on or off.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import unnamed.MapMainView as MapView

private class LoadingFlagCollector(private val mapView: MapView) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Only true touches the loader. With false the loader stays as it was and only the focus
        // button is hidden.
        if (value) mapView.setLoaderVisible(true)
        mapView.setFocusButtonVisible(value)
    }
}
