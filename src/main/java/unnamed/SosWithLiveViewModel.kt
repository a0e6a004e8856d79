package unnamed

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import java.util.UUID
import org.nordatra.app.separation.sos.SosAnalytics
import org.nordatra.sound_around.LiveSessionProvider
import org.nordatra.sound_around.parent.api.LiveInteractor
import org.nordatra.sound_around.parent.api.LiveState

class SosWithLiveViewModel(
    private val childId: String,
    private val liveInteractor: LiveInteractor,
    private val sosInteractor: SosInteractor,
    soundAvailabilityInteractor: SoundAvailabilityInteractor,
    phoneCallInteractor: ChildPhoneHelper,
    private val phoneCallStarter: ReferrerCallback,
    private val childrenUtils: ChildRepository2,
    private val sosWithLiveAnalytics: SosAnalytics,
    private val liveSessionProvider: LiveSessionProvider
) : ViewModel() {

    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * Read once at construction; later availability changes do not affect endLiveSession.
     */
    private val soundAvailable: Boolean =
        soundAvailabilityInteractor.getSoundAvailabilityForChild(childId) == UiState.Loading

    // The built live session's states (the live version this was written for, with its recording
    // segments, is not in the first commit).
    // Active, Idle and None as Playing, Connecting and Stopped are a guess by order.
    val state: Flow<LiveState> = liveInteractor.observeState().asFlow()

    // A child can be called when its number is known.
    val callAvailable = MutableStateFlow(phoneCallInteractor.getPhoneNumber() != null)
        .asStateFlow()

    // The observed state gives the current one first.
    private fun currentState(): LiveState = liveInteractor.observeState().blockingFirst()

    fun endLiveSession(){
        // Does nothing unless sound is available and the current state is Active.
        if(soundAvailable && currentState() == LiveState.Playing){
            liveSessionProvider.sessionId = UUID.randomUUID().toString()
            liveInteractor.start()
        }
    }

    fun onCallClicked() = scope.launch {
        phoneCallStarter.onReferrerReceived("sos_with_live")
        cancelSosWithLive()
    }

    fun onCancelClicked() = scope.launch {
        val child = childrenUtils.getChild()
        sosWithLiveAnalytics.trackSosCanceledOnMap(child.childId.orEmpty(), child.deviceUid.orEmpty())
        cancelSosWithLive()
    }

    private suspend fun cancelSosWithLive() {
        liveInteractor.stop()
        sosInteractor.turnOffSosMode(childId)
    }

    fun syncLiveState() {
        if (currentState() != LiveState.Playing) {
            liveInteractor.stop()
        }
    }

}
