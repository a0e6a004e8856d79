package unnamed

/**
 * Something drawn on the map (a pin, a route, a zone ...). The map keeps one per [id]: putting an
 * object with an id it already holds updates it.
 */
abstract class MapObject(open val id: String)
