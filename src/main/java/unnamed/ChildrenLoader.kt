package unnamed

/**
 * Loads the children list from the server; the result comes on the main thread.
 */
interface ChildrenLoader {
    fun load(onResult: (OperationResult) -> Unit)
    fun cancel()
}
