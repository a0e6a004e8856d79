/*
 * Narrows a ChildLocationsEvent to ChildLocationUpdate with a hard cast, so any other subtype
 * throws ClassCastException.
 */
package org.nordatra.app.newarch.screen.firstsession

import unnamed.ChildLocationsEvent

object CastToSpecificEvent : (ChildLocationsEvent) -> ChildLocationsEvent.ChildLocationUpdate {
    override operator fun invoke(value: ChildLocationsEvent) = value as ChildLocationsEvent.ChildLocationUpdate
}
