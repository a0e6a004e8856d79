/*
 * When the experiment requires it, asks LiveInteractor to allow children to stop sound around, and
 * records success in SharedPreferences. determine() can be called repeatedly. It does nothing
 * while a request is in flight or once the stored flag is true, and only a successful request sets
 * that flag.
 */
package org.nordatra.sound_around.parent.domain

import android.content.SharedPreferences
import io.reactivex.disposables.Disposable
import org.nordatra.base.utils.ext.applyIoUiStandard
import org.nordatra.sound_around.parent.api.LiveInteractor
import org.nordatra.sound_around.parent.domain.experiments.SoundStopExperiment
import timber.log.Timber

class StopSoundAroundByChildDeterminer(
    private val sharedPreferences: SharedPreferences,
    private val liveInteractor: LiveInteractor,
    private val soundExperiment: SoundStopExperiment
) {

    private var notifyChildrenDisposable: Disposable? = null
    private var areChildrenNotified: Boolean
        get() = sharedPreferences.getBoolean(PREF_IS_CHILD_NOTIFIED, false)
        set(value) {
            sharedPreferences.edit().putBoolean(PREF_IS_CHILD_NOTIFIED, value).apply()
        }

    fun determine() {
        // Before the first call the field is null, which counts as not sending. A subscription
        // that has finished or failed reports disposed, so the next determine() may send again.
        val isSending = notifyChildrenDisposable?.isDisposed == false
        if (soundExperiment.isStopNeeded() && !areChildrenNotified && !isSending) {
            notifyChildrenDisposable = liveInteractor.allowChildrenToStopSoundAround()
                .retry(3)
                .applyIoUiStandard().subscribe(
                    {
                        Timber.tag("StopSoundByChild")
                            .d("Children notified")
                        // This is set only on success; errors are just logged, so a later
                        // determine() tries again.
                        areChildrenNotified = true
                    },
                    { e ->
                        Timber.tag("StopSoundByChild")
                            .e(e, "Can't notify children that they are able to stop sound around")
                    }
                )
        }
    }

    private companion object {
        const val PREF_IS_CHILD_NOTIFIED = "stopSoundAroundByChild_isNotified"
    }
}
