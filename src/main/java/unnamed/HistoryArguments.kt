package unnamed

import java.io.Serializable
import java.util.Date

/**
 * childPinColor is private yet still serialized along with the other fields.
 */
data class HistoryArguments(
    private val childPinColor: Int,
    val childId: String,
    val latitude: Double,
    val longitude: Double,
    val date: Date,
) : Serializable
