/*
 * Keeps a bounded, time-ordered list of sizes stamped with elapsed realtime in milliseconds and
 * derives an average per-second rate over a recent window. All methods lock on the instance.
 */
package unnamed

import android.os.SystemClock

class TrafficRateCounter {

    private val samples = mutableListOf<TrafficSample>()

    fun clear() {
        synchronized(this) {
            samples.clear()
        }
    }

    // Average amount per second over the samples newer than the given interval
    fun calculateRate(seconds: Int): Int {
        synchronized(this) {
            val currentTime = SystemClock.elapsedRealtime() / 1000
            var totalBytes = 0
            var minTimestamp = Long.MAX_VALUE
            for (sample in samples) {
                val isInInterval =
                    sample.timestamp > SystemClock.elapsedRealtime() - seconds * 1000
                if (isInInterval) {
                    totalBytes += sample.length
                    if (minTimestamp > sample.timestamp) {
                        minTimestamp = sample.timestamp
                    }
                }
            }

            // Example: seconds=5, now 5000 ms, samples of 100 at 2000 and 4000 ms give a total of
            // 200 over a span of 5-2=3 s, so the result is 66. If the oldest counted sample falls
            // in the current second, the full window length is used instead.
            val minSampleTimestamp = minTimestamp / 1000
            val intervalDiff = if (currentTime == minSampleTimestamp) {
                seconds
            } else {
                (currentTime - minSampleTimestamp).toInt()
            }
            val result = (totalBytes / intervalDiff)

            return result
        }
    }

    fun addSample(dataLength: Int) {
        synchronized(this) {
            samples.add(TrafficSample(SystemClock.elapsedRealtime(), dataLength))
            // keep only the latest 1000 samples
            if (samples.size > 1000) {
                // Samples are appended with a monotonic clock, so index 0 is always the oldest.
                samples.removeAt(0)
            }
        }
    }
}
