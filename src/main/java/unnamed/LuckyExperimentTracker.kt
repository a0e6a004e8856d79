/*
 * Puts this installation into a lucky or unlucky group from a hash of its uid and reports that
 * group once, with the value from getSimMCC. track hashes the uid plus a fixed suffix with MD5,
 * keeps the first 8 bytes as an unsigned number and picks the group by its remainder modulo 100. A
 * flag kept in SharedPreferences makes later calls return at once after a report.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import java.math.BigInteger
import java.security.MessageDigest
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.base.utils.MobileNetworksUtils
import org.nordatra.base.utils.boolean_
import org.nordatra.marketingAnalytics.MarketingAnalytics
import org.nordatra.marketingAnalytics.MarketingEvent

class LuckyExperimentTracker(
    private val tracker: AnalyticsTracker,
    private val marketingAnalytics: MarketingAnalytics,
    private val uidProvider: UidProvider,
    preferences: SharedPreferences,
    private val context: Context
) {
    private var isTracked by boolean_(preferences, "LuckyExperimentTracked", false)

    private fun md5Prefix(input: String): ByteArray {
        return with(MessageDigest.getInstance("MD5")) {
            reset()
            update(input.toByteArray(Charsets.UTF_8))
            val hash = digest()
            // Keeps the first 8 of MD5's 16 bytes, a 64-bit prefix.
            val result = ByteArray(8)
            System.arraycopy(hash, 0, result, 0, 8)

            result
        }
    }

    private fun isUnlucky(halfMd5: BigInteger): Boolean {
        // Remainders 50 to 99 are unlucky and 0 to 49 lucky, so the split is about even; a
        // remainder of 73 is unlucky.
        return halfMd5.mod(BigInteger.valueOf(100)).toLong() >= UNLUCKY_COEFFICIENT
    }

    private fun toBigInteger(bytes: ByteArray): BigInteger {
        // Signum 1 reads the bytes as a non-negative big-endian number, so the remainder is never
        // negative.
        return BigInteger(1, bytes)
    }

    fun track() {
        if (isTracked) return

        val hash = toBigInteger(md5Prefix(uidProvider.getUid() + "lucky"))
        val mcc = MobileNetworksUtils.getSimMCC(context)

        if (isUnlucky(hash)) {
            tracker.trackMap("unlucky", mapOf("mcc" to mcc), true, true)
        } else {
            tracker.trackMap("lucky", mapOf("mcc" to mcc), true, true)
            // Only the lucky group is also sent to marketing analytics.
            marketingAnalytics.track(MarketingEvent.Lucky(mcc.toString()))
        }

        // The flag is set last, so if a tracking call throws, the next track call tries again.
        this.isTracked = true
    }

    companion object {
        const val UNLUCKY_COEFFICIENT: Long = 50
    }

}
