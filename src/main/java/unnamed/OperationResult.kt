package unnamed

/** How loading ended: a success, or an error with its message. */
class OperationResult private constructor(val isSuccess: Boolean, val errorMessage: String) {
    companion object {
        fun success() = OperationResult(true, "")
        fun error(message: String) = OperationResult(false, message)
    }
}
