package unnamed

import kotlinx.coroutines.flow.StateFlow

/**
 * Both flows are StateFlows, so collectors always receive a current value.
 */
interface NotificationStatusSource {
    fun isEnabled(): Boolean
    fun isNotificationEnabled(notificationType: OnboardingStage): Boolean
    /** The promotion now running; null while none runs. */
    val statusFlow: StateFlow<PromoInfoHolder?>
    val settingsFlow: StateFlow<TimeLeft>
}
