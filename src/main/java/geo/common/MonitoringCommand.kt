package geo.common

import android.content.Intent

/** What MonitoringService is asked to do: the action of its start intent with the extras that go with it. */
sealed class MonitoringCommand {
    /** The phone was started (BootJobSchedulerService). */
    object Boot : MonitoringCommand()

    /** An activity event came in (ActivityEventJobSchedulerService), by its id. */
    data class ActivityEvent(val activityId: Long) : MonitoringCommand()

    /** A location a receiver caught; [trigger] names the receiver's action, [accuracy] is null for a station's. */
    data class NewLocation(val trigger: String, val latitude: Double, val longitude: Double, val accuracy: Double?) : MonitoringCommand()

    /** A start without an intent (the service restarted) or with an action nothing handles. */
    data class Unknown(val action: String?) : MonitoringCommand()
}

/** Maps MonitoringService's start intents, which may be null, to commands. */
class MonitoringCommandMapper {
    fun map(intent: Intent?): MonitoringCommand = when (val action = intent?.action) {
        "ActionBoot" -> MonitoringCommand.Boot
        "ActionActivityEvent" -> MonitoringCommand.ActivityEvent(intent.getLongExtra("KeyActivityId", 0))
        "ActionPassive", "ActionPassiveFused", "ActionStation" ->
            if (intent.hasExtra("KeyLatitude") && intent.hasExtra("KeyLongitude")) {
                MonitoringCommand.NewLocation(
                    action.removePrefix("Action"),
                    intent.getDoubleExtra("KeyLatitude", 0.0),
                    intent.getDoubleExtra("KeyLongitude", 0.0),
                    if (intent.hasExtra("KeyAccuracy")) intent.getDoubleExtra("KeyAccuracy", 0.0) else null,
                )
            } else {
                MonitoringCommand.Unknown(action)
            }
        else -> MonitoringCommand.Unknown(action)
    }
}
