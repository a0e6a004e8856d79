package org.nordatra.maps.common.model

/** A location on the map: the map library's point in degrees. */
typealias MapLocation = unnamed.GeoPoint
