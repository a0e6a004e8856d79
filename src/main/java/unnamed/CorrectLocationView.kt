/*
 * Lists the commands a presenter can give the location-correction screen: progress, success and
 * error states, map markers and camera moves, child info and navigation to other child screens,
 * hints, popups and dialogs. Each call takes only plain flags, ids, Child or ChildLocations
 * values, so the implementing screen decides how each is rendered. Methods that take a childId act
 * on one child; the ChildLocations methods act on the whole set.
 */
package unnamed

import org.nordatra.family.parent.Child
import org.nordatra.app.activityes.parent.map.ChildLocations
import org.nordatra.base.mvp.MvpView

interface CorrectLocationView : MvpView {

    fun showSendProgress()
    fun showSendSuccess()
    fun showMapError()

    fun showLoading()
    fun hideProgress()
    fun showRetryError()
    fun setPlaceStatus(placeStatusText: String)
    /**
     * The isVisible flag travels with the locations here, while updateChildLocations takes the
     * locations alone.
     */
    fun updateMapLocations(childLocations: ChildLocations, isVisible: Boolean)
    fun setLocationMarkerVisible(isVisible: Boolean)
    fun updateChildLocations(childLocations: ChildLocations)
    fun showChildLocations(childLocations: ChildLocations)
    fun showAddress(address: String?)
    /**
     * Gender arrives as two separate flags, so both can be false at once.
     */
    fun showChildInfo(name: String, isBoy: Boolean, isGirl: Boolean, isPrimaryButton: Boolean)

    fun showWeakGpsHint()

    fun showNoNetwork()

    fun showRateDialog()

    fun closeDialog()

    fun showChildOnMap(childId: String)

    fun hideMarkers()

    fun focusChildOnMap(childId: String)

    fun openChildSettings(childId: String)

    fun setSendButtonVisible(isVisible: Boolean)

    /**
     * The signature allows a null start point alongside the zoom flag.
     */
    fun moveCamera(startLocation: GeoPoint2?, shouldZoom: Boolean)

    fun showRetryButton()

    /**
     * The PermissionMode value selects which popup to show.
     */
    fun showPopup(popupType: PermissionMode)

    fun hidePopup()
    fun setAddressVisible(isVisible: Boolean)
    fun setNewUiEnabled(isNewUiExperiment: Boolean)
    fun setChildGender(isBoy: Boolean)

    fun openChildProfile(childId: String)
    fun showChildAddress(childId: String)
    fun openChildLocationHistory(childId: String)
    fun showChildStatus(childId: String)
    fun openChildMap(childId: String)
    fun showChildMarker(child: Child)
    fun showMapReady()
    fun setButtonsEnabled(isEnabled: Boolean)

    fun hideBottomSheet()

    fun hideKeyboard()

    fun finish()

    fun showOnboardingHint()

    fun showAccuracyHint()


    fun showLocationsOnMap(childLocations: ChildLocations, checkTouched: Boolean)

    fun showNoAccuracy()

    fun showChildCard(child: Child, isWatchedFunction: Boolean)
    fun showHint()

    fun showCenterOnChild()

    fun showChildDetails(child: Child)

    fun hideRouteLine()

    fun showSettingsPrompt()

    fun showEmptyState()

    fun setLiveEnabled(isLiveEnabled: Boolean)

    /**
     * Both callbacks are handed to the view to run on confirm or cancel; title and description may
     * be null.
     */
    fun showDialog(
        title: String?,
        description: String?,
        action: () -> Unit,
        cancel: () -> Unit
    )

    fun showGeoCheckHint()
}
