/*
 * Closed set of summary rows: a detail row with text and icon styling, a place row with styled
 * text, segment colours and icon sizing, and a single rating row.
 */
package unnamed

import android.text.SpannedString

internal sealed class SummaryItem {

    data class DetailsItem(
        val title: String,
        val details: String,
        val maxVelocity: String?,
        val iconBackgroundColor: Int,
        val icon: Int,
    ) : SummaryItem()

    data class PlaceItem(
        val title: SpannedString,
        val time: SpannedString,
        val topSegmentColor: Int,
        val bottomSegmentColor: Int,
        val icon: Int,
        val iconBackgroundResId: Int?,
        val iconTintColor: Int?,
        val iconHeight: Int,
        val iconPadding: Int,
    ) : SummaryItem()

    data object Rating : SummaryItem()
}
