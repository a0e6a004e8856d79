package org.nordatra.map

/** A click came from a map primitive whose id belongs to no object on the map. */
class BadMapObjectIdException(id: String) : IllegalStateException("No map object with id $id")

/** A map object was put on a map that has no primitive manager for its type. */
class NoMapObjectAdapterException(mapObject: Any) :
    IllegalStateException("No primitive manager for ${mapObject.javaClass.name}")
