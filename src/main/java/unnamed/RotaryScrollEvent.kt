package unnamed

/**
 * @property verticalScrollPixels Vertical scroll amount in pixels.
 * @property horizontalScrollPixels Horizontal scroll amount in pixels.
 * @property uptimeMillis Time of the event in the [android.os.SystemClock.uptimeMillis] time base.
 * @property deviceId Id of the input device that emitted the event.
 */
class RotaryScrollEvent(
    val verticalScrollPixels: Float,
    val horizontalScrollPixels: Float,
    val uptimeMillis: Long,
    val deviceId: Int,
) {
    /**
     * Equal only when all four fields match; an event holding a NaN scroll value never equals
     * anything, itself included.
     */
    override fun equals(other: Any?): Boolean {
        return other is RotaryScrollEvent &&
                other.verticalScrollPixels == verticalScrollPixels &&
                other.horizontalScrollPixels == horizontalScrollPixels &&
                other.uptimeMillis == uptimeMillis &&
                other.deviceId == deviceId
    }

    /**
     * Same fields as equals, combined with the usual 31 multiplier; Int overflow just wraps
     * around.
     */
    override fun hashCode(): Int {
        var result = verticalScrollPixels.hashCode()
        result = 31 * result + horizontalScrollPixels.hashCode()
        result = 31 * result + uptimeMillis.hashCode()
        result = 31 * result + deviceId.hashCode()
        return result
    }

    override fun toString(): String =
        "RotaryScrollEvent(verticalScrollPixels=$verticalScrollPixels," +
                "horizontalScrollPixels=$horizontalScrollPixels,uptimeMillis=$uptimeMillis," +
                "deviceId=$deviceId)"
}
