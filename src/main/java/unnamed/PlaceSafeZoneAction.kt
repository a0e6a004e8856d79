/*
 * Closed set of one-off UI actions for place and safe-zone screens, so a when over it is
 * exhaustive. Only the protection-level message box carries no data and is a single object.
 */
package unnamed

sealed class PlaceSafeZoneAction {
    data class OpenAddPlace(val location: GeoPoint2, val from: PlacesStarter.PlaceOrigin, val placeType: PlaceType) : PlaceSafeZoneAction()
    data class ShowDeleteFrequentlyVisitedPlace(val placeId: Long, val placeAddress: String, val childName: String, val visitCount: Int, val isBoy: Boolean) : PlaceSafeZoneAction()
    data class ShowPlaceDeletedDialog(val name: String) : PlaceSafeZoneAction()
    data class OpenPrepaywall(val safeZoneId: Long, val type: SafeZoneSource) : PlaceSafeZoneAction()
    data object ShowProtectionLevelMessageBox : PlaceSafeZoneAction()
}
