package unnamed

import java.util.Date

/** Whether the child's phone is blocked by the parent, and until when (PhoneBlockRepositoryImpl keeps it). */
sealed class PhoneBlockStatus {
    data class Blocked(val until: Date) : PhoneBlockStatus()
    data object Unblocked : PhoneBlockStatus()
}
