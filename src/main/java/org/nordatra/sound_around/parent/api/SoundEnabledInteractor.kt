package org.nordatra.sound_around.parent.api

/** Whether sound around is on: the stored switch, and the check for one child. */
interface SoundEnabledInteractor {
    fun setSoundEnabled(enabled: Boolean)
    fun isSoundEnabled(): Boolean
    /** Stores the child's check as the switch. */
    fun update(childId: String)
    /** Whether sound around works for the child, without storing it. */
    fun checkIsEnabledWithoutUpdate(childId: String): Boolean
}
