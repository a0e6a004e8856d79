package org.nordatra.sound_around.parent.presentation.common.navigation

/**
 * A popup of the sound-around flow that can be closed from code.
 */
interface Dialog {
    fun close()
}
