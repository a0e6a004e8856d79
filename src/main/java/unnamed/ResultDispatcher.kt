/*
 * Hands a stored ImageItemBase result to a listener when execute runs. Success values go to
 * onSuccess and failures go to onError.
 */
package unnamed

internal class ResultDispatcher(
    private val listener: ResultListener,
    private val result: ImageItemBase
) : ResultAction {
    /**
     * The when has no else branch, so as an expression it compiles only if Success and Failure
     * cover every ImageItemBase.
     */
    override fun execute() = when (result) {
        is Success -> listener.onSuccess(result.value)
        is Failure -> listener.onError(result.value)
    }

    /**
     * Holds no state, so every instance is equal and all share one class-based hash code.
     */
    class DispatcherFactory : ResultActionFactory {
        override fun create(listener: ResultListener, result: ImageItemBase): ResultAction =
            ResultDispatcher(listener, result)

        override fun equals(other: Any?): Boolean =
            other is DispatcherFactory

        override fun hashCode(): Int =
            DispatcherFactory::class.java.hashCode()
    }
}
