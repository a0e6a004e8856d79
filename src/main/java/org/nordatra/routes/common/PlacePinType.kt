package org.nordatra.routes.common

import androidx.annotation.DrawableRes
import org.nordatra.commonds.R
import unnamed.NotificationSoundType

/**
 * The icon a place shows on the routes, the timeline and the child's pin: one per category of
 * safe zone (the server's iconCategory), and UNKNOWN for a stop outside every zone.
 */
enum class PlacePinType(val category: NotificationSoundType?, @DrawableRes val iconPlaceRes: Int) {
    UNKNOWN(null, R.drawable.drawable_pin_place_unknown),
    DEFAULT(NotificationSoundType.DEFAULT, NotificationSoundType.DEFAULT.iconRes),
    HOME(NotificationSoundType.HOME, NotificationSoundType.HOME.iconRes),
    SCHOOL(NotificationSoundType.SCHOOL, NotificationSoundType.SCHOOL.iconRes),
    ENTERTAINMENT(NotificationSoundType.ENTERTAINMENT, NotificationSoundType.ENTERTAINMENT.iconRes),
    ANCESTORS(NotificationSoundType.ANCESTORS, NotificationSoundType.ANCESTORS.iconRes),
    SPORTS(NotificationSoundType.SPORTS, NotificationSoundType.SPORTS.iconRes),
    POOL(NotificationSoundType.POOL, NotificationSoundType.POOL.iconRes),
    ENGLISH(NotificationSoundType.ENGLISH, NotificationSoundType.ENGLISH.iconRes),
    WORKOUT(NotificationSoundType.WORKOUT, NotificationSoundType.WORKOUT.iconRes),
    VILLAGE(NotificationSoundType.VILLAGE, NotificationSoundType.VILLAGE.iconRes),
    ART(NotificationSoundType.ART, NotificationSoundType.ART.iconRes),
    KINDERGARDEN(NotificationSoundType.KINDERGARDEN, NotificationSoundType.KINDERGARDEN.iconRes),
    PARK(NotificationSoundType.PARK, NotificationSoundType.PARK.iconRes);

    /** The icon beside the child's pin when the child is in this place. */
    @get:DrawableRes
    val iconPinRes: Int get() = iconPlaceRes

    /** The icon on the timeline's tape. */
    @get:DrawableRes
    val iconTapeRes: Int get() = iconPlaceRes

    /** The pin of a stop on a route's map. */
    @get:DrawableRes
    val iconRoutesStopRes: Int get() = if (this == UNKNOWN) R.drawable.drawable_3d_stop else iconPlaceRes

    companion object {
        /** The pin of a zone's iconCategory; a category the app does not know is DEFAULT. */
        fun map(type: String?): PlacePinType {
            val category = type?.let { NotificationSoundType.fromTitle(it) } ?: return DEFAULT
            return entries.firstOrNull { it.category == category } ?: DEFAULT
        }
    }
}
