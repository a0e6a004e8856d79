/*
 * Shows the geo rating popup dialog and routes the chosen star rating to the follow-up UI. start
 * stores the caller's send callback and builds the dialog with this router as its rating listener.
 * onRatingChanged then passes the rate to RatingChangedHandler through the navigator. Ratings 1 to
 * 4 open a bottom sheet whose fragment result carries the final rating and comment, while 5 is
 * sent at once. The stored sendRatingCallback is shared state, so start has to run before a rating
 * arrives for the result to be forwarded.
 */
package unnamed

import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.georating.presentation.GeoRateDialog
import org.nordatra.support.georating.R
import org.nordatra.tenetds.classic.SelfcloseDialog

internal class GeoRatingRouter(
    private val navigatorHolder: NavigatorHolder,
    private val geoRatingAnalyticsInteractor: GeoRatingAnalytics,
    private val geoRatingInteractorImpl: GeoRatingInteractorImpl,
) : RatingDialogLauncher, DialogBuilderListener {

    override fun start(
        activity: FragmentActivity,
        childId: String,
        onShow: () -> Unit,
        wasShown: (Boolean) -> Unit,
        onSendRating: ((rate: Int, description: String?) -> Unit)?,
    ) {
        Logger.tag("GEO_RATING_POPUP").log("Started solving to show geo popup")
        // Kept in a field because the rating arrives later, through onRatingChanged, not through
        // this call.
        sendRatingCallback = onSendRating
        with(activity) {
            showPopup(this, childId, onShow, wasShown)
        }
    }

    private var sendRatingCallback: ((rate: Int, description: String?) -> Unit)? = null

    private fun showPopup(
        activity: FragmentActivity,
        childId: String,
        onShow: () -> Unit,
        wasShown: (Boolean) -> Unit
    ) {
        // The SHOWN event is tracked, the caller's onShow runs and childId is marked shown before
        // the dialog is built.
        geoRatingAnalyticsInteractor.track(GeoRatePopupAction.SHOWN)
        onShow()
        geoRatingInteractorImpl.markGeoPopupShown(childId)

        // Registers this router as the dialog's listener, which is how onRatingChanged gets
        // called.
        DialogBuilder(activity)
            .withRating(listener = this)
            .setImage(image = DialogImage.CP_HAPPY_HAND_UP)
            .withCardButtons(cardButtons = true)
            .withCloseButton()
            .setOnCloseListener {
                geoRatingInteractorImpl.hideGeoPopup()
                geoRatingAnalyticsInteractor.track(GeoRatePopupAction.CLOSE)
                wasShown(true)
            }
            .setOnDismissListener {
                geoRatingInteractorImpl.hideGeoPopup()
                wasShown(true)
            }
            .setTitle(R.string.geo_rating_popup_title)
            .show()
    }

    override fun onRatingChanged(rate: Int, dialogInterface: DialogInterface) {
        geoRatingAnalyticsInteractor.track(GeoRatePopupAction.SELECT)
        // If no navigator is attached, only the SELECT event is tracked and the rate is dropped.
        navigatorHolder.navigator?.navigate { activity ->
            RatingChangedHandler(rate = rate, router = this, dialogInterface = dialogInterface)(activity as FragmentActivity)
        }
    }

    private class RatingChangedHandler(
        private val rate: Int,
        private val router: GeoRatingRouter,
        private val dialogInterface: DialogInterface,
    ) : (FragmentActivity) -> Unit {

        override operator fun invoke(activity: FragmentActivity) {
            val supportFragmentManager = activity.supportFragmentManager
            val extractedRating = rate
            // For example, rate 3 opens the comment sheet, 5 is sent at once with no description,
            // and 0 or 6 match neither branch and only dismiss the popup.
            if (extractedRating in (1..4)) {

                // The listener is registered before the sheet is shown and is tied to the
                // activity's lifecycle. The rating that is sent comes from the returned
                // GeoRatingResult, not from rate.
                supportFragmentManager.setFragmentResultListener(
                    "key_request",
                    activity
                ) { _, bundle ->
                    val result = bundle.getSerializable("key_result") as GeoRatingResult

                    router.geoRatingInteractorImpl.hideGeoPopup()
                    router.sendRatingCallback?.invoke(result.rating, result.comment)
                    SelfcloseDialog.show(
                        supportFragmentManager,
                        null,
                        null,
                        false,
                        activity.getString(R.string.geo_rating_gratitude)
                    )
                }

                router.navigatorHolder.navigator?.showBottomSheet(
                    sheet = GeoRateDialog.newInstance(rate = extractedRating),
                    tag = "GeoRatingDialog",
                )
            } else if (extractedRating == 5) {
                router.sendRatingCallback?.invoke(rate, null)
                router.geoRatingInteractorImpl.hideGeoPopup()
                router.geoRatingAnalyticsInteractor.track(GeoRatePopupAction.SEND, extractedRating)
                SelfcloseDialog.show(
                    supportFragmentManager,
                    null,
                    null,
                    false,
                    activity.getString(R.string.geo_rating_gratitude),
                )
            }
            // Close the rating popup after a short delay.
            activity.lifecycleScope.launch {
                // This runs for every rate, so the popup closes about 200 ms after any tap, after
                // the branch above has already started its work.
                delay(200)
                dialogInterface.dismiss()
            }
        }
    }

    companion object
}
