package org.nordatra.sound_around.parent.api

/**
 * The state of the live listening session: stopped, connecting to the child's phone, or playing its
 * sound. Connecting and Playing are active: a session runs and the player service stays up.
 */
sealed class LiveState(val isActive: Boolean) {
    object Stopped : LiveState(false)
    object Connecting : LiveState(true)
    object Playing : LiveState(true)
}
