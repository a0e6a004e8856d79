package unnamed

/** The device's own clock, which SntpTimeProvider falls back to. */
class DeviceClock {
    fun currentTimeMillis(): Long = System.currentTimeMillis()

    companion object {
        val instance = DeviceClock()
    }
}
