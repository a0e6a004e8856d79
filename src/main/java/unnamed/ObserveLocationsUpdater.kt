/*
 * Shows the given places as safe zones. It does nothing when the presenter has no map view.
 */
package unnamed

internal class ObserveLocationsUpdater(
    private val presenter: BaseMapMainPresenter,
    private val list: List<UserPlace>,
) {
    fun run() {
        presenter.getMapView()?.showSafeZones(list)
    }
}
