package unnamed

/** Whether the success case may offer emergency contacts, and whether that offer is on. */
interface EmergencyProvider {
    fun isAvailable(): Boolean

    fun isEnabled(): Boolean
}
