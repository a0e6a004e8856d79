/*
 * Declares a callback that receives a cancellation cause, and one implementation that passes each
 * cause straight to a function given at construction.
 */
package unnamed

public interface CancelHandler : t98 {
    /** Handles cancellation with the given cause. */
    public fun a(cause: Throwable)

    class UserSupplied(
        private val handler: (cause: Throwable) -> Unit
    ) : CancelHandler {
        override fun a(cause: Throwable) {
            handler.invoke(cause)
        }

        override fun toString(): String = "CancelHandler.UserSupplied[${handler.a}@${this.b}]"
    }
}
