package unnamed

import org.nordatra.app.activityes.parent.InformerActionDelegate

/**
 * The map screen's presenter as the parent's map screen (BaseMapMainFragment) calls it: the map's
 * readiness and camera, the objects tapped on it, the buttons, the feed and the dialogs' answers.
 * The informer's button goes to its InformerActionDelegate.
 */
interface MapPresenter<V> : InformerActionDelegate {
    fun refreshFeed()
    fun refreshFeedThrottled()
    fun onMapInitialized(cameraPosition: CameraPosition, topLeftLocation: MapLocation)
    fun onMapMoved(cameraPosition: CameraPosition?, topLeftLocation: MapLocation)
    fun onCameraIdle(zoom: Int, cameraPosition: CameraPosition)
    fun onTileNotExist(mapTile: MapProvider)
    fun onPingoClick()
    fun onSafeZoneClick(safeZoneId: Long, isNotify: Boolean)
    fun onFrequentPlaceClick(placeId: String, location: MapLocation, visitCount: Int)
    fun onPartnersPointClick(partnersPointMapObject: PartnersPointMapObject)
    fun onAmberAlertPointClick(amberAlertPointMapObject: AmberAlertPointMapObject)
    fun onCenteredBetweenLocations(firstLocation: MapLocation, secondLocation: MapLocation)
    fun onChildScreenPointChanged(location: MapLocation, screenPoint: ScreenPoint)
    fun onChildMarkerPostponed()
    fun onRatingDialogResult(wasShown: Boolean)
    fun onFrequentPlaceConfirmed(placeId: String, location: MapLocation, visitCount: Int)
    fun onFrequentPlaceDialogCancelled(placeId: Long)
    fun onFrequentPlaceDialogShown()
    fun onFrequentPlacePostponed(placeId: Long, location: MapLocation, visitCount: Int)
    fun onFrequentPlacesStage()
    fun onHintClosed()
    fun onInstallRuGmdClick()
    fun onLocationButtonClick()
    fun onLocationRequestClick()
    fun onCallClick()
    fun onChatClick()
    fun onShowHistoryClick()
    fun onSubscriptionClick()
}
