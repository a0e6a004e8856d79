/*
 * Tracks whether an involvement prompt for a sound-around feature is active and acknowledged, and
 * exposes the two together as a promo StateFlow. Whether the prompt may show depends on stored
 * show and dismiss counts and on experiment availability. Callers report the shown state through
 * updateActive, acknowledgement through setAcknowledged and user starts through markStartedByUser.
 * Once promo has been true, showing the prompt again is refused.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

class SoundAroundInvolvementProvider(
    private val experiment: OffersAvailability,
    private val liveInteractor: RecordingController,
    private val dataStore: SoundAroundDataStore
) : FeatureProvider {

    private var soundAroundStarted = false
    private var delayCallbackSent = false
    private var userStartedSound = false

    private val isActiveFlow = MutableStateFlow(false)
    private val isAcknowledgedFlow = MutableStateFlow(false)

    private val scope = CoroutineScope(x33.b())
    private val promo = combine(isActiveFlow, isAcknowledgedFlow) { active, ack ->
        val isPromo = (active && ack)
        // This latches once true and is never reset, so isSoundAroundStarted stays true; it runs
        // only while promoFlow has subscribers.
        if (isPromo) soundAroundStarted = true
        isPromo
    }.stateIn(scope, SharingStarted.WhileSubscribed(), initialValue = false)

    override val counter: Int
        get() = dataStore.counter()

    override val isExperimentEnabled: Boolean
        get() = experiment.isAvailable()

    /**
     * Example: 4 shows and 6 dismissals still pass; a fifth show or a seventh dismissal blocks the
     * prompt.
     */
    override val shouldShowInvolvement: Boolean
        get() = dataStore.shownCount() < SHOW_ATTEMPTS_INVOLVEMENT && dataStore.dismissCount() < DISMISS_ATTEMPTS_INVOLVEMENT && experiment.isAvailable()

    override val isSoundAroundStarted: Boolean
        get() = soundAroundStarted

    override val promoFlow: StateFlow<Boolean> get() = promo

    override fun updateActive(involvementShown: Boolean, onDelayCallback: (Boolean) -> Unit) {
        // Repeated calls with the current state do nothing.
        if (involvementShown != isActiveFlow.value) {
            if (involvementShown && soundAroundStarted) return
            isActiveFlow.value = involvementShown
            if (involvementShown) dataStore.markStarted()
            // Hiding the prompt before markStartedByUser stops the recording controller as not
            // user-initiated.
            if (!involvementShown && !userStartedSound) {
                liveInteractor.stop(
                    isStoppedByUser = false,
                    reason = "User didn't start sound around after involvement"
                )
            }
            // The callback fires at most once per instance, and it gets true only when an
            // unacknowledged prompt is being shown.
            if (!delayCallbackSent) {
                delayCallbackSent = true
                onDelayCallback.invoke(involvementShown && !isAcknowledgedFlow.value)
            }
        }
    }

    override fun setAcknowledged(ack: Boolean) {
        isAcknowledgedFlow.value = ack
    }

    override fun stopSoundAround() {
        dataStore.stop()
    }

    override fun markStartedByUser() {
        userStartedSound = true
    }

    private companion object {
        private const val SHOW_ATTEMPTS_INVOLVEMENT = 5
        private const val DISMISS_ATTEMPTS_INVOLVEMENT = 7
    }
}
