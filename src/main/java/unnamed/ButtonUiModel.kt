package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * An upgrade paywall's two buttons as PaywallUpgradeFactory builds them: stay on the month (its
 * price), go to the plan (its price per month and full price), the promo label and the year's
 * discount, in the button's and the label's themes. Written from the factory's call.
 */
@Parcelize
data class ButtonUiModel(
    val monthPrice: MonthPriceUiModel,
    val accentPrice: AccentPriceUiModel,
    val accentPromo: String,
    val yearDiscount: String,
    val themeUi: ButtonVariant2,
    val labelTheme: LabelTheme,
) : Parcelable

@Parcelize
data class MonthPriceUiModel(val text: String, val size: PriceSize) : Parcelable

@Parcelize
data class AccentPriceUiModel(val text: String, val secondaryPrice: String, val size: PriceSize) : Parcelable

/** A price button's height. */
enum class PriceSize { SMALL, MEDIUM, LARGE }

/** The promo label's colours. */
enum class LabelTheme { YELLOW, YELLOW_WITH_STROKE, YELLOW_STRIKETHROUGH, RED, RED_WITH_STROKE, WHITE }
