/*
 * True only for ChildLocationUpdate events, which lets CastToSpecificEvent follow it without
 * throwing.
 */
package org.nordatra.app.newarch.screen.firstsession

import unnamed.ChildLocationsEvent

object IsSpecificEventFilter : (ChildLocationsEvent) -> Boolean {
    override operator fun invoke(value: ChildLocationsEvent) = value is ChildLocationsEvent.ChildLocationUpdate
}
