package unnamed

/**
 * What the status card shows of the child's phone: its battery level, its ring mode and its Wi-Fi
 * (connected or not, and the network's name when known).
 */
data class PhoneInfo(
    val battery: Int,
    val ringMode: RingMode,
    val isWifiConnected: Boolean,
    val wifiName: String?,
)
