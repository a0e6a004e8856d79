/*
 * Defines a chain of conditions checked against a wrapped value; the create extension wraps any
 * non-null value with a tag, mode and logger.
 */
package unnamed

/**
 * Класс для создания цепочки условий для проверки значения.
 */
abstract class Assertion<T> {

    enum class VerificationMode {
        STRICT, LOG, QUIET
    }

    abstract val value: T

    abstract fun withCondition(message: String, condition: (T) -> Boolean): Assertion<T>

    /**
     * Puts the message first, e.g. "too big" and 5 give "too big value: 5".
     */
    protected fun formatMessage(value: Any, message: String) = "$message value: $value"

    companion object {
        fun <T : Any> T.create(
            tag: String,
            verificationMode: VerificationMode = AssertionSettings.defaultMode(),
            logger: Logger2 = Loggers.default
        ): Assertion<T> = AssertionImpl(this, tag, verificationMode, logger)
    }
}
