/*
 * Items for a list that mixes date header rows with event rows.
 */
package unnamed

import java.util.Date

sealed interface ListItem {
    data class DateHeader(val date: Date) : ListItem
    data class Event(
        val id: String,
        val iconUrl: String,
        val title: String
    ) : ListItem
}
