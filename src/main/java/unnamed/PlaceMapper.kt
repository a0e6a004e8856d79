/*
 * Converts notification sound types to and from their title strings.
 */
package unnamed

class PlaceMapper() {

    fun toTitle(place: NotificationSoundType): String = place.title

    fun fromTitle(place: String): NotificationSoundType = NotificationSoundType.fromTitle(place)
}
