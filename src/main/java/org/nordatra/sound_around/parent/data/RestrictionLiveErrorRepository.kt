package org.nordatra.sound_around.parent.data

import io.reactivex.Single
import org.nordatra.child.api.ChildProvider
import org.nordatra.sound_around.parent.api.LiveError
import org.nordatra.sound_around.parent.data.sound.SoundAroundApi

/**
 * What keeps the selected child's phone from sending its sound, as the backend knows it: sound
 * around switched off by the child, or no access to the microphone.
 */
internal class RestrictionLiveErrorRepository(
    private val soundAroundApi: SoundAroundApi,
    private val childProvider: ChildProvider
) {

    fun getErrors(): Single<List<LiveError>> {
        val childId = childProvider.current?.childId ?: return Single.just(listOf(LiveError.IoError))
        return soundAroundApi.getRestrictionLiveErrors(childId).map { response ->
            val result = response.result
            when {
                response.error != 0 || result == null -> listOf(LiveError.IoError)
                else -> listOfNotNull(
                    LiveError.ForbiddenByChild.takeUnless { result.isSoundEnabled },
                    LiveError.NoMicPermission.takeUnless { result.isMicAccessible },
                )
            }
        }
    }
}
