package unnamed

/** The kind of place the status card names the child's place by (the same place kinds as PlaceType). */
typealias ChatPlaceType = PlaceType
