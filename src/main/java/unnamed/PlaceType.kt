package unnamed

/** A place's kind (home, school, park, ...): the kinds its notification sound and icon are chosen by. */
typealias PlaceType = NotificationSoundType
