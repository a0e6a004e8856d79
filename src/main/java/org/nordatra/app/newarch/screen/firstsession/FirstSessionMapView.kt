package org.nordatra.app.newarch.screen.firstsession

import org.nordatra.app.newarch.domain.interactor.LocationParentPopupType
import org.nordatra.base.mvp.MvpView
import org.nordatra.family.parent.Child
import unnamed.ChildLocations
import unnamed.GeoPoint2

/**
 * The first session's screen as [FirstSessionPresenter] drives it: the presenter calls these names, and
 * [FirstSessionFragment] implements them (the first commit had the fragment's methods under the map
 * correction screen's names, `unnamed.CorrectLocationView`, which the presenter also named as its view).
 */
interface FirstSessionMapView : MvpView {
    fun moveCamera(startLocation: GeoPoint2?, shouldZoom: Boolean)
    fun centerOnChild(childLocations: ChildLocations, checkTouched: Boolean)
    fun showChildMarker(childLocations: ChildLocations, isVisible: Boolean)
    fun showClouds(childLocations: ChildLocations)
    fun prepareClouds()
    fun showAddress(address: String?)
    fun showChild(child: Child, isWatchedFunction: Boolean)
    fun showChildInfo(child: Child)
    fun showChildStatus(placeStatusText: String)
    fun hideChildStatus()
    fun setCenterPinVisible(isVisible: Boolean)
    fun setChildSwitcherVisible(isVisible: Boolean)
    fun setHintVisible(isVisible: Boolean)
    fun setNewUi(isNewUiExperiment: Boolean)
    fun setProgressVisible(isVisible: Boolean)
    fun setSoundEnabled(isLiveEnabled: Boolean)
    fun showWelcomeDialog()
    fun hideWelcomeDialog()
    fun showGenderDialog()
    fun showNameDialog(isBoy: Boolean)
    fun showSetHomeDialog(child: Child)
    fun showEmergencyContactsDialog(name: String, isBoy: Boolean, isGirl: Boolean, isPrimaryButton: Boolean)
    fun showOverlayPermissionDialog()
    fun showXiaomiPermissionDialog()
    fun showLocationPermissionDialog(popupType: LocationParentPopupType)
    fun showAchievement()
    fun showAchievementWithOffer(childId: String)
    fun showError(title: String?, description: String?, action: () -> Unit, cancel: () -> Unit)
    fun hideBottomSheet()
    fun hideMapZoom()
    fun hideNewPlacements()
    fun hideRouteLine()
    fun showCenterMarker()
    fun showCenterOnChild()
    fun showBenefits(childId: String)
    fun showSlider(childId: String)
    fun showV4Slider(childId: String)
    fun showV4Scan(childId: String)
    fun showV4Statistics(childId: String)
    fun showV4Benefits(childId: String)
    fun prepareForPaywall()
    fun hidePaywallLoading()
    fun requestLocationPermission()
    fun openLocationSettings()
    fun openOverlaySettings()
    fun completeFirstSession(childId: String)
    fun finish()
}
