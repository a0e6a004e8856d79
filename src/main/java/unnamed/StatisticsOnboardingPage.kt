package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One page of the parent's app statistics onboarding: its title and text, and the illustration with
 * its background that the page shows. It travels in the page fragment's arguments.
 */
@Parcelize
data class StatisticsOnboardingPage(
    val title: String,
    val description: String,
    val backgroundType: BackgroundType,
    val illustrationType: IllustrationType,
) : Parcelable
