package unnamed

import android.content.Intent
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.nordatra.app.activityes.correct_location.CorrectLocationActivity
import org.nordatra.app.activityes.correct_location.GeoQualityRateReason
import org.nordatra.app.activityes.correct_location.geo_quality_analytics_sender.GeoQualityAnalyticsSender
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.family.parent.Child

/**
 * The child's geo info sheet (ChildGeoInfoBSFragment, dialog 19): shows the child's address and asks the parent to
 * rate the location. A good rating (4 or 5) is sent on; a lower one opens the location's correction.
 */
class ChildGeoInfoPresenter(
    dependency: BasePresenterDependency,
    private val child: Child,
    private val userProvider: UserProvider,
    private val interactor: GeoInfoInteractor,
) : BasePresenter<ChildGeoInfoView>(dependency) {

    private var rating = 0

    override fun attach(view: ChildGeoInfoView) {
        super.attach(view)
        view.setRating(rating)
        viewModelScope.launch {
            val address = runCatching { interactor.getChildAddress() }.getOrNull()
            this@ChildGeoInfoPresenter.view?.showGeoInfo(address?.let(::GeoInfo))
        }
    }

    fun onRatingSelected(rating: Int) {
        this.rating = rating
        view?.setRating(rating)
    }

    /** With no star chosen the button does nothing. */
    fun onPositiveButtonClicked() {
        // Doing nothing without a star is a guess.
        val rating = rating.takeIf { it > 0 } ?: return
        if (rating >= 4) {
            userProvider.get()?.let { user ->
                GeoQualityAnalyticsSender.goodRate(user, rating, child, null, GeoQualityRateReason.LOCATION)
            }
        } else {
            navigator?.navigate { activity ->
                activity.startActivity(
                    Intent(activity, CorrectLocationActivity::class.java)
                        .putExtra(CorrectLocationActivity.INTENT_KEY_CHILD, child)
                        .putExtra(CorrectLocationActivity.INTENT_KEY_RATING, rating)
                        .putExtra(CorrectLocationActivity.INTENT_KEY_REASON, GeoQualityRateReason.LOCATION.name)
                )
            }
        }
        close()
    }

    fun onNegativeButtonClicked() = close()

    private fun close() {
        navigator?.closeDialogByTag(DIALOG_ID.toString())
    }

    companion object {
        /** The number the map opens the sheet by (showDialog(19, ChildGeoInfoArguments)). */
        const val DIALOG_ID = 19
    }
}
