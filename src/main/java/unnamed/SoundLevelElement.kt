/*
 * Coroutine context element exposing a sound level, stored and found under its companion key.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

interface SoundLevelElement : CoroutineContext.Element {
    companion object SoundLevelElementKey : CoroutineContext.Key<SoundLevelElement>

    override val key: CoroutineContext.Key<*>
        get() = SoundLevelElementKey

    fun getSoundLevel(): Float
}
