package unnamed

import org.nordatra.app.newarch.service.pinguinator.Penguin
import org.nordatra.base.mvp.MvpView
import org.nordatra.family.parent.Child
import org.nordatra.informer.InformerModel
import org.nordatra.warnings.parent.api.model.ChildWarning

/**
 * What the map screen's presenter asks of the parent's map screen (BaseMapMainFragment): the
 * map's camera, the child's pin, places and zones, the loader, the buttons, the banners and the
 * informer.
 */
interface MapMainView : MvpView {
    fun setSearchBarVisible(isVisible: Boolean)
    fun setBackground2(backgroundResId: Int)
    fun setIcon(iconResId: Int)
    fun showOverlayAt(screenPoint: ScreenPoint)
    fun showPointAt(screenPoint: ScreenPoint)
    fun resetMap()
    fun setCloudVisible(isVisible: Boolean)
    fun setFocusButtonVisible(isVisible: Boolean)
    fun setZonesVisible(isVisible: Boolean)
    fun setSafeZonesVisible(isVisible: Boolean)
    fun setLoading(isVisible: Boolean)
    fun setPlaying(isPlaying: Boolean)
    fun setLoaderVisible(isVisible: Boolean)
    fun setFocusButtonEnable(isEnable: Boolean)
    fun setVisibleMarker(isVisible: Boolean)
    fun startFromLocation(startLocation: MapLocation?)
    fun showRoute(firstLocation: MapLocation, secondLocation: MapLocation)
    fun setCenterBetweenLocations(firstLocation: MapLocation, secondLocation: MapLocation, withCloudPopupOffset: Boolean)
    fun setKeepScreenOn(setScreenOn: Boolean)
    fun showEmptyState()
    fun showChildMarker(childId: String, location: MapLocation)
    fun setSubscriptionLoading(isVisible: Boolean)
    fun setPromoBannerVisible(isVisible: Boolean)
    fun setSubscriptionBanner(subscriptionBanner: MapMainSubscriptionBanner?, shouldShowInstallRuGmdBanner: Boolean)
    fun animateToLocation(location: MapLocation, checkTouched: Boolean)
    fun moveCamera(location: MapLocation, checkTouched: Boolean)
    fun showChildWarning(child: Child, warning: ChildWarning?, locationModel: ChildLocationInfo.Update?, hasChildPhone: Boolean)
    fun requestLocationPermission()
    fun clearAnimation()
    fun startLocationIconAnimation()
    fun setCallButtonVisible(isVisible: Boolean)
    fun setHasMessages(hasNewMessages: Boolean)
    fun startAnimation()
    fun showLoadingError()
    fun showGeoInfoThanks()
    fun clearMarkers()
    fun removeMarkerCluster()
    fun showVisitedPlace(childName: String, placeId: Long, location: MapLocation, visitCount: Int)
    fun showChildLocations(childLocations: ChildLocations)
    fun setCenter(location: MapLocation, withCloudPopupOffset: Boolean)
    fun showFrequentPlaces(frequentlyVisitedPlaces: List<MapPlaces.FrequentPlace>)
    fun showSafeZones(safeZones: List<MapPlaces.SafeZone>)
    fun showFirstLaunch()
    fun hideFirstLaunch()
    fun showMessage(initialMessage: String?)
    fun showUpdateInformer(updateInformerData: InformerModel)
    fun hidePingo()
    fun showFirstHint()
    fun showCloud()
    fun setBuildingsVisible(isVisible: Boolean)
    fun resetZoom()
    fun hidePromoGift()
    fun showPromo()
    fun showPingo(pingo: Penguin)
    fun showAnotherMissingChild(child: Child)
    fun setFocusButtonType(focusButtonType: FocusButtonType)
    fun setMapStyleButtonVisible(isVisible: Boolean)
    fun updateMapStyleIcon()
    fun setLocationRequestButtonVisible(isVisible: Boolean)
    fun setPermissionButtonVisible(isVisible: Boolean)
    fun getVisibleScreenPoint(location: MapLocation): ScreenPoint?
    fun showSubscriptionScreen(from: SubscriptionSource.From, child: Child)
    fun showHistoryScreen(child: Child)
    fun setVisibilityWithBanner(isVisible: Boolean, shouldShowBanner: Boolean)

    // Asked by the map presenter (BaseMapMainPresenter); a screen without the view leaves them empty.
    fun hideInformer() {}
    fun invalidateOverlays() {}
    fun showPredictedRoute(firstLocation: MapLocation, secondLocation: MapLocation, animate: Boolean) {}
    fun showFrequentPlace(location: MapLocation, animate: Boolean) {}
    fun setLoaderNeeded(isLoaderNeeded: Boolean, isAppNotBought: Boolean) {}
    fun setMagicPinVisible(isVisible: Boolean) {}
    fun onMagicBlockLoaded() {}
    fun refreshMagicBlock() {}
    fun showGeoPopup(childId: String, location: MapLocation) {}
    fun onGeoInfoClosed() {}
    fun onStateUpdated() {}
    fun hideAllPopups() {}
    fun setSelectedObject(selectedObject: Any?) {}
    fun openChildProfile(child: Child) {}
    fun openChildSettings(child: Child) {}
    fun showLowBatteryNotificationsEnabled() {}
    fun handleReferralEvent(pairedChild: Child) {}
    fun setSearchVisible(isVisible: Boolean) {}
    fun setSearchEnabled(isEnabled: Boolean) {}
    fun setPingoVisible(isVisible: Boolean) {}
    fun setRouteVisible(isVisible: Boolean) {}
}
