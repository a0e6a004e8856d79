package unnamed

import android.content.Context

/** Whether the success case may offer emergency contacts, whether that offer is on, and opening them. */
interface EmergencyProvider {
    fun openEmergencyContacts(context: Context, callback: () -> Unit)

    fun isAvailable(): Boolean

    fun isEnabled(): Boolean
}
