/*
 * Pairs a nullable date with a list of ListItem entries.
 */
package unnamed

import java.util.Date

data class PlaceHistoryDateItems(
    val date: Date?,
    val items: List<ListItem>,
)
