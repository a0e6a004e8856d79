/*
 * Constant value that stands for an error: reading value throws UnsupportedOperationException, and
 * ErrorValue reports an error type carrying its message, which toString also returns.
 */
package unnamed

abstract class ErrorValueBase : ConstantValue<Unit>(Unit) {
    override val value: Unit
        get() = throw UnsupportedOperationException()

    class ErrorValue(private val message: String) : ErrorValueBase() {
        override fun getType(module: ModuleDescriptor): KotlinType =
            ErrorUtils.createErrorType(ErrorTypeKind.ERROR_CONSTANT_VALUE, message)

        override fun toString(): String = message
    }

    companion object {
        fun errorValue(message: String): ErrorValueBase = ErrorValue(message)
    }
}
