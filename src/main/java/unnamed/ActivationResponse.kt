package unnamed

/**
 * The backend's answer to a code's activation: status is the answer's error code (0: activated,
 * else the refusal, or the request layer's failure codes), data the answer's result (the offer's
 * name for a promo code).
 */
class ActivationResponse<T>(
    val status: Int,
    val data: T? = null,
    private val failure: Exception? = null
) {
    /** Whether the request itself went through. */
    fun isSuccessful(): Boolean = failure == null
}
