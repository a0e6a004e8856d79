package unnamed

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.asFlow

class SosWithLiveViewModel(
    private val childId: String,
    private val liveInteractor: RecordingController,
    private val sosInteractor: SosInteractor,
    soundAvailabilityInteractor: SoundAvailabilityInteractor,
    phoneCallInteractor: PermissionsInteractor,
    private val phoneCallStarter: ReferrerCallback,
    private val liveStarter: LiveStarter,
    private val sosWithLiveAnalytics: SosWithLiveAnalytics,
    private val liveSessionProvider: LiveSessionProvider
) : ViewModel() {

    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * Read once at construction; later availability changes do not affect endLiveSession.
     */
    private val soundAvailable: Boolean =
        soundAvailabilityInteractor.getSoundAvailability(childId) == SoundAvailability.Available

    val state: Flow<LiveState>

    private var isLiveStarted = false
    init {
        state = liveInteractor.getStateFlow()
            .doOnNext {
                // Live is only started for segments after a None state has been seen.
                if (it is LiveState.None) {
                    isLiveStarted = true
                }
            }
            .mergeWith(
                liveInteractor.getSegmentFlow()
                    .doOnNext {
                        if (isLiveStarted) {
                            liveStarter.start(it, "sos")
                        }
                        // Tracked for every segment, even those that do not start live.
                        sosWithLiveAnalytics.trackSosType(it.name)
                    }
                    .map { LiveState.Active() }
            )
            .asFlow()
    }

    val callAvailable = MutableStateFlow(phoneCallInteractor.isCallAvailable())
        .asStateFlow()

    fun endLiveSession(){
        // Does nothing unless sound is available and the current state is Active.
        if(soundAvailable && liveInteractor.getState() is LiveState.Active){
            liveSessionProvider.end()
            liveInteractor.start(true)
        }
    }

    fun onCallClicked() = scope.launch {
        phoneCallStarter.onReferrerReceived("sos_with_live")
        cancelSosWithLive()
    }

    fun onCancelClicked() = scope.launch {
        sosWithLiveAnalytics.trackCancel()
        cancelSosWithLive()
    }

    private suspend fun cancelSosWithLive() {
        liveInteractor.stop()
        sosInteractor.cancelSos(childId)
        // After the reset, later segments are not started until another None state arrives.
        isLiveStarted = false
    }

    fun syncLiveState() {
        if (liveInteractor.getState() !is LiveState.Active) {
            liveInteractor.stop()
        }
    }

}
