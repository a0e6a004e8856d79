package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the upgrade-to-year paywall shows: its offer (the prices on its buttons) and whether the
 * parent has the premium plan. Written from its screen and view model (not in the first commit).
 */
@Parcelize
data class UpgradeToYearState(
    val offer: ButtonUiModel,
    val isPremium: Boolean,
) : Parcelable {
    /** The premium plan's offer is drawn dark, as its button's black theme. */
    val isDark: Boolean get() = isPremium

    /** The footer's prices: the offer's. */
    val prices: ButtonUiModel get() = offer
}

/** What the upgrade-to-year paywall's buttons send: buy the year, or stay on the month. */
sealed interface UpgradeToYearEvent {
    data object OnBuyClick : UpgradeToYearEvent
    data object OnCancelClick : UpgradeToYearEvent
}
