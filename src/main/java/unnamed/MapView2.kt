package unnamed

/**
 * The new UI's map screen (newui MapMainFragment) as its presenter (MapMainPresenter) and its normal
 * mode (WarningsPresenter) see it: the map screen's view with the partners' and amber alerts'
 * points, the feed and the realtime points' switch.
 */
interface MapView2 : MapMainView {
    fun showPartnersPoint(partnersPointMapObject: PartnersPointMapObject)
    fun showAmberAlertPoint(amberAlertPointMapObject: AmberAlertPointMapObject)
    fun initNewUi(childId: String)
    fun setPointsVisible(isVisible: Boolean)
    fun showEmpty()
    fun centerMap()
    fun refreshMap()

    // Asked by the normal mode (WarningsPresenter); the new UI's screen has no such views and leaves
    // them empty.
    fun setRefreshing(isRefreshing: Boolean) {}
    fun resetFocus() {}
}
