/*
 * Sealed root of the map object types, each identified by id.
 */
package org.nordatra.maps.common.mapobject

sealed class MapObject(open val id: String)
