package unnamed

import android.text.SpannedString

/**
 * Models model class. it contains all needed info to render trips items.
 *
 * @param stops Stops name of the trip
 * @param title Title
 * @param subtitle Subtitle
 * @param date Date text
 * @param distance Distance info
 * @param logo Resource id
 */
class TripSummary(
	val stops: SpannedString?,
	val title: SpannedString,
	val subtitle: String,
	val date: String,
	val distance: SpannedString,
	val logo: Int
)
