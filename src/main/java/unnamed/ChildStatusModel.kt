package unnamed

import java.util.Date

/** A child's status as the status card shows it in real time. */
data class ChildStatusModel(
    val status: String,
    val lastAction: String,
    val movingType: MovementType?,
    val soundType: NotificationSoundType?,
    val date: Date?,
)
