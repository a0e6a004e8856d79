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

    fun update(child: Child) = soundEnabledInteractor.update(child.childId)

    fun checkIsEnabledWithoutUpdate(child: Child): Boolean =
        soundEnabledInteractor.checkIsEnabledWithoutUpdate(child.childId)
}
