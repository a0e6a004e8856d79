/*
 * Serializable value pairing a synchronized epoch time with the reference epoch time it was
 * synchronized at, both as Durations. Equality, hashing and toString are written out by hand over
 * the two fields, in the way a data class would generate them, and the SerialName fixes the
 * serialized type name regardless of this package.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.time.Duration

@Serializable
@SerialName("com.tidal.networktime.internal.SynchronizationResult")
public class SynchronizationResult (
    public val synchronizedEpochTime: Duration,
    public val synchronizedAtReferenceEpochTime: Duration,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SynchronizationResult) return false

        if (synchronizedEpochTime != other.synchronizedEpochTime) return false
        if (synchronizedAtReferenceEpochTime != other.synchronizedAtReferenceEpochTime) return false

        return true
    }

    override fun hashCode(): Int {
        var result = synchronizedEpochTime.hashCode()
        result = 31 * result + synchronizedAtReferenceEpochTime.hashCode()
        return result
    }

    override fun toString(): String {
        return "SynchronizationResult(" +
                "synchronizedEpochTime=$synchronizedEpochTime, " +
                "synchronizedAtReferenceEpochTime=$synchronizedAtReferenceEpochTime" +
                ")"
    }

    public companion object
}
