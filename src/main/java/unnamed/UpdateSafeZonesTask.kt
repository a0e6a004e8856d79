/*
 * Shows the given places as safe zones on the presenter's map view, if that view exists.
 */
package unnamed

private class UpdateSafeZonesTask(
    private val presenter: BaseMapMainPresenter,
    private val safeZones: List<UserPlace>,
) {
    fun run() {
        presenter.getMapView()?.showSafeZones(safeZones)
    }
}
