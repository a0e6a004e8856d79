/*
 * Defines the contract for the first-session screen: a map showing a child's locations, a series
 * of setup popups for the child's name, gender, avatar and home, and prompts for location, overlay
 * and Xiaomi popup permissions. The presenter receives map, click and permission-result callbacks.
 * It drives the view only through View calls, since no presenter method returns a value. The
 * avatar steps span camera or gallery, crop and a save popup, each with its own show call on the
 * view and its own result handler on the presenter.
 */
package org.nordatra.app.newarch.screen.firstsession

import android.graphics.Bitmap
import android.net.Uri
import org.nordatra.app.activityes.parent.map.ChildLocations
import org.nordatra.app.experiments.mtsJuniorExperiment.MtsJuniorType
import org.nordatra.app.newarch.domain.interactor.LocationParentPopupType
import org.nordatra.app.newarch.domain.model.ChildStateModel
import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView
import org.nordatra.family.parent.Child
import org.nordatra.maps.common.model.CameraPos
import org.nordatra.maps.common.model.MapLocation

interface FirstSessionContract {

    interface View : MvpView {
        /**
         * isVisible defaults to true, so callers that omit it show the locations.
         */
        fun addOrUpdateChildLocations(childLocations: ChildLocations, isVisible: Boolean = true)
        fun moveCameraToPosition(childLocations: ChildLocations, checkTouched: Boolean)
        /**
         * startLocation defaults to null, so the map can be initialised without a starting point.
         */
        fun initMap(startLocation: MapLocation? = null)
        fun setBackButtonVisibility(isVisible: Boolean)
        fun setCenter(location: MapLocation)
        fun setChildStatus(child: Child)
        fun hideChildStatus()
        fun setChildPlaceStatus(childStateModel: ChildStateModel, child: Child, needShowTime: Boolean)
        fun showCameraScreen(uri: Uri)
        fun showCropScreen()
        fun showGalleryScreen()
        fun showSaveAvatarPopup(bitmap: Bitmap)
        fun showSelectAvatarSourceDialog()
        fun setupNavBar(isLiveEnabled: Boolean)
        fun setupNewNavBar(isLiveEnabled: Boolean)
        fun updateBottomMenuItems(
            isOnSecondDay: Boolean,
            child: Child,
            isWatchedFunction: Boolean
        )
        fun showSetupNamePopup(isBoy: Boolean)
        fun showSetupGenderPopup()
        fun showSetupAvatarPopup(child: Child)
        fun showSetupHomePopup(child: Child)
        fun showWelcomePopup()
        fun hideChildSetupPopup()
        fun removeChildSetupPopup()
        /**
         * shouldShowMtsButton decides whether the popup offers the entry handled by
         * onEnterToMtsClicked.
         */
        fun showAchievementPopup(shouldShowMtsButton: Boolean)
        fun showXiaomiPopupPermissionSettingsScreen()
        fun showXiaomiPopupPermissionPopup()
        fun showOverlaySettingsScreen()
        fun showOverlayPermissionPopup()
        fun requestLocationPermission()
        fun requestCameraPermission()
        fun showLocationProviderSettingsScreen()
        /**
         * ParentLocationPopupTypeProvider in this package yields a value of this type from
         * ParentLocationInteractor.
         */
        fun showLocationPermissionPopup(popupType: LocationParentPopupType)
        fun openMapMainScreen(childId: String)
        /**
         * action has the same () -> Unit shape as the Save*Action classes and
         * StartCameraFlowAction in this package.
         */
        fun showErrorScreen(title: String, description: String, action: () -> Unit)
        fun setTalkPingoButtonsEnabled(isEnable: Boolean)
        fun showPaywallBeforePersonalization(childDevice: String, childId: String)
        fun setLoaderVisibility(isVisible: Boolean)
        fun setHomePinVisibility(isVisible: Boolean)
        fun setHomeSelectionStatus(address: String)
        fun checkHomePinLocation()
        fun showMtsJunior(type: MtsJuniorType)
    }

    interface Presenter : MvpPresenter<View> {
        fun onUpdate()
        fun onSetupNameClick(name: String)
        fun onSetupGenderClick(gender: String)
        fun onSetupAvatarClick()
        fun onSetupAvatarGalleryClick()
        fun onSetupAvatarCameraClick()
        /**
         * Has no parameter, unlike the gallery result below, which carries the chosen image's Uri.
         */
        fun onSetupAvatarImageCaptureSuccessed()
        fun onSetupAvatarImageSelectSuccessed(uri: Uri)
        fun onSetupAvatarCropSuccessed()
        fun onSetupAvatarCameraPermissionGranted()
        fun onSetupAvatarCameraPermissionDenied()
        fun onSetupAvatarCloseClick()
        fun onSetupHomeClick()
        fun onSetupHomeCloseClick()
        fun onSetupNameCloseClick()
        fun onSetupWelcomeClick()
        fun onMapCameraMove()
        fun onAchievementClick()
        fun onResultXiaomiPopupPermission()
        /**
         * Unlike onResultXiaomiPopupPermission, this result carries whether the permission was
         * granted.
         */
        fun onResultOverlayPermission(isPermissionGranted: Boolean)
        fun onXiaomiPopupPermissionAllowClicked()
        fun onXiaomiPopupPermissionCloseClicked()
        fun onAllowOverlayPermissionClicked()
        fun onCloseOverlayPermissionClicked()
        fun onResultLocationPermission(isGranted: Boolean)
        /**
         * Separate from onResultLocationPermission: this reports the result of the location
         * settings screen, not of the permission request.
         */
        fun onResultLocationSettings(isGranted: Boolean)
        /**
         * zoom arrives as an Int together with the full camera position.
         */
        fun onMapIdle(zoom: Int, cameraPosition: CameraPos)
        fun onMapReady()
        fun onLocationPermissionAllowClick()
        fun onLocationPermissionCloseClick()
        fun onCenterClick()
        /**
         * Reports where the home pin now is, which pairs with setHomePinVisibility and
         * checkHomePinLocation on the view.
         */
        fun onHomePinLocationChanged(location: MapLocation)
        fun onEnterToMtsClicked()
    }
}
