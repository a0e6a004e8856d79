package unnamed

import androidx.annotation.RawRes
import androidx.annotation.StringRes

/**
 * A page of the onboarding (OnboardingFragment): its animation, its button's text (none: the page plays at once),
 * the analytics events of its showing and of its button, its sound in the assets and the pop-ups it shows in turn.
 * A hidden page is passed over; a Lottie-only page waits for its animation before it plays.
 */
data class OnboardingPage(
    @RawRes val animationAsset: Int?,
    @StringRes val titleRes: Int?,
    val nextAnalyticsName: String?,
    val analyticsName: String?,
    val soundAsset: String? = null,
    val popUps: List<PopUp>,
    val isHidden: Boolean = false,
    val isLottieOnly: Boolean = false,
)
