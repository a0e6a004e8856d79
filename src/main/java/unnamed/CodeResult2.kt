/*
 * Represents a code request outcome: Error wraps a Throwable, while Code carries the child id,
 * code, elapsed time and TTL.
 */
package unnamed

sealed class CodeResult2 {
    class Error(val throwable: Throwable) : CodeResult2()
    class Code(
        val childId: String,
        val code: String,
        val elapsedTime: String,
        val ttl: Long
    ) : CodeResult2() {
        fun getEncodedCode(): String =
            android.util.Base64.encodeToString("${code}_$ttl".encodeToByteArray(), 0)
    }
}
