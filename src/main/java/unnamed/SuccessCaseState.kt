package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the regular paywall shows: its [offer] (the month's and the year's buy buttons), the
 * functions the plan opens ([generalSection]) and whether its questions show.
 */
@Parcelize
data class SuccessCaseState(
    val offer: Offer,
    val generalSection: List<Int>,
    val isFaqVisible: Boolean,
) : Parcelable {

    /** The two plans' buy buttons. */
    @Parcelize
    data class Offer(val month: PriceLabel, val year: PriceLabel) : Parcelable
}
