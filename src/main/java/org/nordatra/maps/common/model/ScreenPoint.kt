package org.nordatra.maps.common.model

/** A point on the map view in pixels: the map library's screen point. */
typealias ScreenPoint = unnamed.ScreenPoint
