/*
 * Contract with a paired enable and disable call and no other members.
 */
package org.nordatra.sound_around.parent.domain

internal interface ProximityScreenSwitcher {

    fun enable()

    fun disable()
}
