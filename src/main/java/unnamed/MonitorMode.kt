package unnamed

/** DeviceMonitorService's loop: DEFAULT checks every second, OFF (screen off) only waits. */
enum class MonitorMode(private val intervalMillis: Long) {
    DEFAULT(1_000L),
    OFF(5_000L);

    fun isMonitoring(): Boolean = this != OFF

    fun interval(): Long = intervalMillis
}
