package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the paywall with reviews shows (written from its view model's, helper's and screens' calls: not in the
 * first commit): the reviews it pages through from [startPage], the two plans' prices and the plan chosen.
 */
@Parcelize
data class FeedbackViewState(
    val feedbacks: FeatureList<Feedback>,
    val yearButtonState: YearButtonState,
    val monthButtonState: MonthButtonState,
    val startPage: Int,
    val selectedButton: ButtonType = ButtonType.YEAR,
) : Parcelable {

    /** The V4 screen's name for [startPage]. */
    val initialPage: Int get() = startPage

    enum class ButtonType { MONTH, YEAR }

    /** One review; the helper clears [isFullReviewShown] for the one review of four stars (the screens' best score). */
    @Parcelize
    data class Feedback(
        val id: Int,
        val userName: String,
        val reviewText: String,
        val isFullReviewShown: Boolean = true,
    ) : Parcelable {
        val author: String get() = userName
        val feedback: String get() = reviewText
        val bestScore: Boolean get() = isFullReviewShown
        val isBestScore: Boolean get() = isFullReviewShown
    }

    /** The year's price a month ([primaryPrice]) and for the year ([secondaryPrice]). */
    @Parcelize
    data class YearButtonState(val secondaryPrice: String, val primaryPrice: String) : Parcelable

    @Parcelize
    data class MonthButtonState(val price: String) : Parcelable
}
