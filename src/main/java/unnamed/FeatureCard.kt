package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A function's card on the upgrade-full paywall (written from its callers, UpgradePaywallBuilder2 and
 * UpgradeFullViewModel: not in the first commit): its kind ([type], a [FeatureCardType] ordinal, which is also
 * the card's [id]), texts and icon; a tap selects it unless it is locked.
 */
@Parcelize
data class FeatureCard(
    val type: Int,
    val title: String,
    val subtitle: String,
    val icon: Int,
    val isLocked: Boolean = false,
    val selected: Boolean = false,
) : Parcelable {
    val id: Int get() = type
}

/**
 * The kinds of the upgrade-full paywall's function cards, in the order whose ordinals the cards carry (the
 * builder's `FeatureType`, the view model's `ButtonType`); [UNKNOWN] is what a locked card's tap reports.
 */
enum class FeatureCardType {
    Geo, Zones, AppStat, Noise, Routes, Chat, UNKNOWN;

    /** The card's name in the analytics (a guess: its name in lower case). */
    val analyticsName: String get() = name.lowercase()
}
