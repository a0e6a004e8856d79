/*
 * Presenter for the child location sheet. On attach it stores a timestamp, resolves the child's
 * coordinates to an address on Dispatchers.IO, and shows the last rating kept by
 * GeoQualityRateManager. A star click records the rating. High ratings send analytics and then a
 * rate or thank-you dialog; low ones open location correction. Route and share clicks are passed
 * straight to the view.
 */
package org.nordatra.app.newarch.shareGeoChild.childGeoInfoBottomSheet

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.app.activityes.correct_location.CustomRateLocation
import org.nordatra.app.activityes.correct_location.GeoQualityRateManager
import org.nordatra.app.activityes.correct_location.GeoQualityRateReason
import org.nordatra.app.activityes.correct_location.geo_quality_analytics_sender.GeoQualityAnalyticsSender
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.utils.rate.app.RateAppUtils
import org.nordatra.auth.UserManager
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.family.parent.Child
import org.nordatra.maps.common.model.MapLocation
import org.nordatra.routes.AddressResolver

class ChildGeoInfoPresenter(
    dependency: BasePresenterDependency,
    private val child: Child,
    private val userManager: UserManager,
    private val rateAppUtils: RateAppUtils,
    private val billingInteractor: BillingInteractor,
    private val preferences: Preferences,
    private val addressResolver: AddressResolver
) : BasePresenter<ChildGeoInfoBottomSheetContract.View>(dependency),
    ChildGeoInfoBottomSheetContract.Presenter {

    override fun attach(view: ChildGeoInfoBottomSheetContract.View) {
        super.attach(view)
        preferences.rememberOpenChildDialogTimeStamp()
        loadAddress(child)
        view.showRating(GeoQualityRateManager.getLastRate())
    }

    override fun onStarClicked(rating: Int) {
        // The stars update before any branching, so the view shows the tap even when the method
        // returns early below.
        view?.showRating(rating)
        val customRateLocation = CustomRateLocation.create(null)
        GeoQualityRateManager.onRated(child, rating)
        // Ratings 4 and 5 count as good: 5 may open the app rating dialog and 4 opens the
        // thank-you dialog. Anything lower, for example 3, calls showCorrectLocation(3).
        if (rating >= 4) {
            // If userManager.user is null, the elvis return exits here, so no dialog is shown.
            userManager.user?.let { user ->
                GeoQualityAnalyticsSender.goodRate(
                    parent = user,
                    rating = rating,
                    child = child,
                    customRateLocation = customRateLocation,
                    reason = GeoQualityRateReason.LOCATION
                )
            } ?: return

            billingInteractor.get()

            if (rating == 5) {
                // A rating of 5 shows nothing more once the app has already been rated.
                if (!rateAppUtils.wasAppRated()) {
                    view?.showRateDialog()
                }
            } else {
                view?.showThankDialog()
            }
        } else {
            view?.showCorrectLocation(rating)
        }
    }

    override fun onChildRouteClicked() {
        view?.goToChildRoute()
    }

    private fun loadAddress(child: Child) = viewModelScope.launch(defaultCoroutineExceptionHandler + Dispatchers.IO) {
        // Without a stored child location no address is resolved and setAddress is never called.
        val childLocation = child.childLocation ?: return@launch
        // The address lookup runs inside this IO coroutine, and its result goes to the view
        // unchanged.
        val addressDto = addressResolver.resolveSync(
            MapLocation(
                latitude = childLocation.la,
                longitude = childLocation.lo
            )
        )
        // View calls switch back to the main thread; the safe call covers a view that detached
        // while the lookup ran.
        withContext(Dispatchers.Main) {
            view?.setAddress(addressDto)
        }
    }

    override fun onShareBtnClicked() {
        view?.openShareChildGeoPopUp()
    }
}
