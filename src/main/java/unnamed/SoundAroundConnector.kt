package unnamed

import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import org.nordatra.sound_around.parent.api.LiveInteractor
import org.nordatra.sound_around.parent.api.LiveState

/**
 * Connects sound around when the parent screen starts, as the first commit's
 * SoundAroundInvolvementConnector does over the involvement's own version of the sound-around
 * domain (its recording controller, involvement provider and session, not built): here over the
 * built live session. The involvement's provider is its switch (enableProvider/disableProvider).
 * Not right after the involvement, nor while the provider is off; a session that does not play
 * within ten seconds stops and turns the provider off, unless the involvement put the timeout off
 * (delayConnectionTimeout: then it stops after that delay if the provider was turned off).
 */
class SoundAroundConnector(private val liveInteractor: LiveInteractor) : Connector {

    private var providerEnabled = false
    private var delayStarted = false
    private var connection: Disposable? = null
    private var delayed: Disposable? = null

    override fun tryToConnectSoundAroundIfNeed(afterInvolvement: Boolean) {
        if (afterInvolvement || !providerEnabled) return
        liveInteractor.start()
        observeConnectionTimeout()
    }

    override fun delayConnectionTimeout(delayedTime: Int) {
        delayStarted = true
        // Only the latest delay may act.
        delayed?.dispose()
        delayed = Completable.timer(delayedTime.toLong(), TimeUnit.SECONDS).subscribe {
            if (!providerEnabled) liveInteractor.stop()
        }
    }

    override fun stopSoundAround() = liveInteractor.stop()

    override fun cancelConnectionTimeout() {
        delayed?.dispose()
    }

    override fun enableProvider() {
        providerEnabled = true
    }

    override fun disableProvider() {
        providerEnabled = false
    }

    private fun observeConnectionTimeout() {
        connection?.dispose()
        connection = liveInteractor.observeState()
            .filter { it == LiveState.Playing }
            .firstOrError()
            .timeout(DELAY_IN_SECONDS, TimeUnit.SECONDS)
            .subscribe({}, {
                if (it is TimeoutException && !delayStarted) {
                    liveInteractor.stop()
                    providerEnabled = false
                }
            })
    }

    private companion object {
        const val DELAY_IN_SECONDS = 10L
    }
}
