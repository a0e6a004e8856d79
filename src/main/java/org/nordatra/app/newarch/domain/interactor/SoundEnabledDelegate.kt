package org.nordatra.app.newarch.domain.interactor

import org.nordatra.family.parent.Child
import org.nordatra.sound_around.parent.api.SoundEnabledInteractor

/**
 * Forwards to SoundEnabledInteractor, passing only the child's id.
 */
class SoundEnabledDelegate(
    private val soundEnabledInteractor: SoundEnabledInteractor
) {

    fun isSoundEnabled(): Boolean = soundEnabledInteractor.isSoundEnabled()

    /** A child without an id has nothing to update. */
    fun update(child: Child) {
        soundEnabledInteractor.update(child.childId ?: return)
    }

    /** A child without an id has no sound. */
    fun checkIsEnabledWithoutUpdate(child: Child): Boolean {
        val childId = child.childId ?: return false
        return soundEnabledInteractor.checkIsEnabledWithoutUpdate(childId)
    }
}
