package org.nordatra.app.map.objects

/** A pin's picture and its anchor on the map: the map library's pin. */
typealias MapPin = unnamed.MapPin
