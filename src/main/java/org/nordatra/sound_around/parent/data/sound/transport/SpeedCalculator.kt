package org.nordatra.sound_around.parent.data.sound.transport

/**
 * The speed of the sound data coming in: bytes received per second, counted per second of the clock,
 * averaged over the last seconds asked for.
 */
class SpeedCalculator(private val clock: () -> Long = System::currentTimeMillis) {

    private val bytesPerSecond = LinkedHashMap<Long, Int>()

    @Synchronized
    fun onReceived(bytes: Int) {
        val second = clock() / 1000
        bytesPerSecond[second] = (bytesPerSecond[second] ?: 0) + bytes
        // Only the last minute is kept.
        bytesPerSecond.keys.removeAll { it < second - KEPT_SECONDS }
    }

    /** The bytes per second received over the [periodInSeconds] whole seconds before this one. */
    @Synchronized
    fun getAverageSpeed(periodInSeconds: Int): Int {
        if (periodInSeconds <= 0) return 0
        val now = clock() / 1000
        val total = (now - periodInSeconds until now).sumOf { bytesPerSecond[it] ?: 0 }
        return total / periodInSeconds
    }

    @Synchronized
    fun reset() {
        bytesPerSecond.clear()
    }

    private companion object {
        const val KEPT_SECONDS = 60
    }
}
