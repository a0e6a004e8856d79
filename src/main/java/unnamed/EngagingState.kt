package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.nordatra.paywalls.common.R

/**
 * What the engaging success screen shows (written from the screen's and its view model's calls: not in the
 * first commit): the plan that was bought ([type]) and whether its start animation has ended, after which
 * the screen stands completed ([isCloseButtonVisible]).
 */
@Parcelize
data class EngagingState(
    val type: Type,
    val isCloseButtonVisible: Boolean,
) : Parcelable {

    enum class Type { CARE, CARE_PLUS, MINUTES }

    val isCompleted: Boolean get() = isCloseButtonVisible

    val content: EngagingContent get() = EngagingContent.of(type)
}

/**
 * The screen's texts, colours and animations for one bought plan. A care-plus purchase has one button; the
 * others a second one ([additionalButtonText]) that leaves the screen.
 */
class EngagingContent(
    val title: Int,
    val gradientStartColor: Int,
    val gradientEndColor: Int,
    val icon: Int,
    val loop: Int,
    val buttonText: Int,
    val buttonTextColor: Int,
    val additionalButtonText: Int?,
) {
    companion object {
        // The texts and colours are a guess.
        fun of(type: EngagingState.Type) = when (type) {
            EngagingState.Type.CARE_PLUS -> EngagingContent(
                R.string.paywalls_engaging_success_care_plus_title, R.color.engaging_success_care_plus_start,
                R.color.engaging_success_care_plus_end, R.raw.care_plus_with_movement, R.raw.inner_animation,
                R.string.paywalls_engaging_success_great, R.color.engaging_success_care_plus_start, null,
            )
            EngagingState.Type.CARE -> EngagingContent(
                R.string.paywalls_engaging_success_care_title, R.color.engaging_success_care_start,
                R.color.engaging_success_care_end, R.raw.store_animation, R.raw.inner_animation,
                R.string.paywalls_engaging_success_more, R.color.engaging_success_care_start,
                R.string.paywalls_engaging_success_care_skip,
            )
            EngagingState.Type.MINUTES -> EngagingContent(
                R.string.paywalls_engaging_success_minutes_title, R.color.engaging_success_care_start,
                R.color.engaging_success_care_end, R.raw.store_animation, R.raw.inner_animation,
                R.string.paywalls_engaging_success_more, R.color.engaging_success_care_start,
                R.string.paywalls_engaging_success_care_skip,
            )
        }
    }
}
