/*
 * Assertion that has already failed: when its value is requested it reports the failure according
 * to the verification mode, and it ignores any further conditions.
 */
package unnamed

import androidx.window.core.WindowStrictModeException

private class FailedVerifier<out T : Any>(
    private val value: T,
    private val tag: String,
    private val message: String,
    private val logger: Logger2,
    private val verificationMode: Assertion.VerificationMode,
) : Assertion<T>() {
    /**
     * Built at construction, so the stack trace records where the failed assertion was created
     * rather than where getValue is called.
     */
    private val exception: WindowStrictModeException =
        WindowStrictModeException(formatMessage(value, message)).apply {
            // drop the two innermost frames from the reported trace
            stackTrace = stackTrace.drop(2).toTypedArray()
        }

    /**
     * STRICT throws the prepared exception, LOG writes the formatted message under tag and yields
     * null, QUIET only yields null; the value itself is never returned.
     */
    override fun getValue(): T? {
        when(verificationMode) {
            Assertion.VerificationMode.STRICT ->
                throw exception
            Assertion.VerificationMode.LOG ->
                logger.log(tag, formatMessage(value, message))
            Assertion.VerificationMode.QUIET ->
                return null
        }
        return null
    }

    /**
     * Extra conditions cannot change a failure, so this same instance comes back and condition is
     * never run.
     */
    override fun withCondition(message: String, condition: (value: T) -> Boolean): Assertion<T> {
        return this
    }
}
